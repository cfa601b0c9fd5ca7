// Stand-in for the app's server, data side: the in-memory accounts, likes, matches, messages,
// blocks and broadcasts behind backend.BackendServer, with the rules that change them.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class Store {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int START_CREDITS = 10, REPORTS_TO_DEACTIVATE = 3;

    public static class User {
        public String id, mobile = "", socialId = "", socialType = "0", instagramUser = "", name = "", email = "",
                gender = "", dob = "0000-00-00", country = "", state = "", city = "", fullAddress = "",
                interestedIn = "", about = "", interests = "", currentWork = "", collegeUni = "", livesStatus = "1",
                deviceId = "", deviceType = "2", secureKey = "", createdAt = now(), updatedAt = now(),
                lastSwapTime = "", subscriptionExpire = "", profileImageId = "", profileEdit = "0";
        public int minAge = 18, maxAge = 66, minDist = 0, maxDist = 150, pushNotification = 1,
                emailNotification = 1, checkinStatus = 0, isPaid = 0, swapCount = 0, mode = 1, credit = START_CREDITS;
        public double lat = Double.NaN, lng = Double.NaN;
        public boolean deactivated;
        public final List<Image> images = new ArrayList<>();

        public int age() {
            try {
                return Period.between(LocalDate.parse(dob), LocalDate.now(ZoneOffset.UTC)).getYears();
            } catch (Exception e) {
                return 0;
            }
        }

        /** check_user: "0" until the profile has a name, a gender and a date of birth. */
        public boolean complete() {
            return !name.isEmpty() && !gender.isEmpty() && age() > 0;
        }

        public String profileImage() {
            for (Image i : images) if (i.id.equals(profileImageId)) return i.url;
            return images.isEmpty() ? "" : images.get(0).url;
        }
    }

    public static class Image {
        public String id, url;
        Image(String id, String url) { this.id = id; this.url = url; }
    }

    public static class Like {
        public String from, to, message, msgType, state = "pending";
        Like(String from, String to, String message, String msgType) {
            this.from = from; this.to = to; this.message = message; this.msgType = msgType;
        }
    }

    public static class Match {
        public String date = now();
        public final Set<String> dateBy = new HashSet<>(), hookupBy = new HashSet<>(), viewedBy = new HashSet<>();
    }

    public static class Msg {
        public int id;
        public String from, to, type, message, discoveryStatus, created = now();
        public boolean read;
    }

    public static class Broadcast {
        public String id, subject, message, created = now();
        public final Set<String> readBy = new HashSet<>(), clickedBy = new HashSet<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final Map<String, Match> matches = new HashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final Set<String> blocks = new LinkedHashSet<>(), blacklist = new HashSet<>(), verified = new HashSet<>();
    final List<String[]> reports = new ArrayList<>(), feedback = new ArrayList<>();
    final List<String> pushes = new ArrayList<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Broadcast> broadcasts = new ArrayList<>();
    int seq;

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TS);
    }

    static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
    }

    User newUser() {
        User u = new User();
        u.id = "" + (++seq);
        users.put(u.id, u);
        return u;
    }

    User auth(String id, String key) {
        User u = id == null ? null : users.get(id);
        return u == null || u.deactivated || key == null || key.isEmpty() || !key.equals(u.secureKey) ? null : u;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User bySocial(String id, String type) {
        for (User u : users.values()) if (u.socialId.equals(id) && u.socialType.equals(type)) return u;
        return null;
    }

    boolean blocked(String from, String to) {
        return blocks.contains(from + ">" + to);
    }

    /** Whether other may appear to me at all: it exists, is active, and neither blocked nor blacklisted. */
    boolean visible(User me, User o) {
        return o != null && o != me && !o.deactivated && !blocked(me.id, o.id) && !blocked(o.id, me.id)
                && !blacklist.contains(pair(me.id, o.id));
    }

    Like like(String from, String to) {
        for (Like l : likes) if (l.from.equals(from) && l.to.equals(to)) return l;
        return null;
    }

    Match match(String a, String b) {
        return matches.get(pair(a, b));
    }

    static boolean wants(String interestedIn, String gender) {
        if (interestedIn.isEmpty()) return true;
        for (String t : interestedIn.split(",")) {
            t = t.trim();
            if (t.equalsIgnoreCase(gender) || t.equals("both") && (gender.equals("male") || gender.equals("female")))
                return true;
        }
        return false;
    }

    /** Kilometres between two users' last known positions; NaN when either is unknown. */
    static double distance(User a, User b) {
        if (Double.isNaN(a.lat + a.lng + b.lat + b.lng)) return Double.NaN;
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** Discovery / hook-up candidates, nearest first. */
    List<User> discover(User me, int minAge, int maxAge, int minDist, int maxDist, Set<String> old, boolean hookup) {
        List<User> r = new ArrayList<>();
        for (User o : users.values()) {
            if (!visible(me, o) || !o.complete() || old.contains(o.id) || hookup && o.checkinStatus != 1) continue;
            Like theirs = like(o.id, me.id);
            if (like(me.id, o.id) != null || match(me.id, o.id) != null || theirs != null && !theirs.state.equals("pending"))
                continue;
            if (!wants(me.interestedIn, o.gender) || !wants(o.interestedIn, me.gender)) continue;
            int age = o.age();
            double d = distance(me, o);
            if (age < minAge || maxAge < 66 && age > maxAge || d < minDist || d > maxDist) continue;
            r.add(o);
        }
        r.sort(Comparator.comparingDouble((User o) -> Double.isNaN(distance(me, o)) ? 0 : distance(me, o))
                .thenComparingInt(o -> Integer.parseInt(o.id)));
        return r;
    }

    /** A like (REQUEST_CHAT_USER): spends a credit; a like back on a pending like makes a match. Returns an error or null. */
    String like(User me, User to, String message, String type) {
        if (!visible(me, to)) return "This user is not available";
        if (like(me.id, to.id) != null || match(me.id, to.id) != null) return "You have already revealed yourself to this user";
        if (me.credit <= 0) return "You have no credits left";
        me.credit--;
        me.swapCount++;
        me.lastSwapTime = now();
        Like l = new Like(me.id, to.id, message, message.isEmpty() ? "" : type);
        likes.add(l);
        Like theirs = like(to.id, me.id);
        if (theirs != null && theirs.state.equals("pending")) {
            makeMatch(theirs);
            l.state = "accepted";
            if (!message.isEmpty()) addMessage(me.id, to.id, type.isEmpty() ? "0" : type, message, "1");
        } else {
            push(to.id, "1", me.name + " revealed themselves to you");
        }
        return null;
    }

    /** REQUEST_ACCEPT_DECLINE on a pending like from likerId. Returns an error or null. */
    String answer(User me, String likerId, boolean accept) {
        Like l = like(likerId, me.id);
        if (l == null || !l.state.equals("pending") || !visible(me, users.get(likerId)))
            return "There is no request from this user";
        if (accept) makeMatch(l);
        else l.state = "rejected";
        return null;
    }

    private void makeMatch(Like l) {
        l.state = "accepted";
        matches.put(pair(l.from, l.to), new Match());
        if (!l.message.isEmpty()) addMessage(l.from, l.to, l.msgType.isEmpty() ? "0" : l.msgType, l.message, "1");
        push(l.from, "2", users.get(l.to).name + " accepted your request");
    }

    /** UNMATCH_USER forgets the pair (they may meet again in discovery); BLACKLIST_USER also hides them for good. */
    boolean endMatch(String a, String b, boolean forGood) {
        if (matches.remove(pair(a, b)) == null) return false;
        forgetPair(a, b);
        if (forGood) blacklist.add(pair(a, b));
        return true;
    }

    private void forgetPair(String a, String b) {
        likes.removeIf(l -> pair(l.from, l.to).equals(pair(a, b)));
        msgs.removeIf(m -> pair(m.from, m.to).equals(pair(a, b)));
    }

    Msg addMessage(String from, String to, String type, String message, String discoveryStatus) {
        Msg m = new Msg();
        m.id = ++seq;
        m.from = from; m.to = to; m.type = type; m.message = message; m.discoveryStatus = discoveryStatus;
        msgs.add(m);
        return m;
    }

    /** The messages between two users, newest first. */
    List<Msg> conversation(String a, String b) {
        List<Msg> r = new ArrayList<>();
        for (Msg m : msgs) if (m.from.equals(a) && m.to.equals(b) || m.from.equals(b) && m.to.equals(a)) r.add(0, m);
        return r;
    }

    /** The users I am matched with and may see, in match order. */
    List<User> matched(User me) {
        List<User> r = new ArrayList<>();
        for (User o : users.values()) if (visible(me, o) && match(me.id, o.id) != null) r.add(o);
        return r;
    }

    /** is_badged_read: an unread message, an unseen match or an unread broadcast waits for me. */
    int badge(User me) {
        for (User o : matched(me)) {
            if (!match(me.id, o.id).viewedBy.contains(me.id)) return 1;
            for (Msg m : conversation(me.id, o.id)) if (m.to.equals(me.id) && !m.read) return 1;
        }
        for (Broadcast b : broadcasts) if (!b.readBy.contains(me.id)) return 1;
        return 0;
    }

    void report(User me, String to, String reason) {
        reports.add(new String[]{me.id, to, reason});
        Set<String> by = new HashSet<>();
        for (String[] r : reports) if (r[1].equals(to)) by.add(r[0]);
        if (by.size() >= REPORTS_TO_DEACTIVATE && users.containsKey(to)) users.get(to).deactivated = true;
    }

    void delete(User u) {
        users.remove(u.id);
        for (String o : new ArrayList<>(users.keySet())) forgetPair(u.id, o);
        matches.keySet().removeIf(k -> Arrays.asList(k.split(":")).contains(u.id));
        blocks.removeIf(k -> Arrays.asList(k.split(">")).contains(u.id));
    }

    void push(String to, String type, String body) {
        pushes.add(to + "|" + type + "|" + body);
        System.out.println("PUSH to user " + to + " (type " + type + "): " + body);
    }
}
