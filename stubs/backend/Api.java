// Stand-in for the app's server, endpoint side: answers each POST /<endpoint> from the data in
// backend.Store, with the JSON keys (names, types, nesting) that the app's parsers read.
package backend;

import backend.Store.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;

class Api {
    static final Set<String> OPEN = Set.of("send_otp", "verified", "mobile_signup", "signin_up", "reactive_mail", "contents");
    static final Set<String> AUTHED = Set.of("get_details", "image_upload", "remove_image", "update_profile",
            "update_setting", "change_interestedin", "change_mode", "check_in_checkout", "logout", "user_delete",
            "get_discovery", "get_hookup", "get_dashboard", "request_chat_user", "request_accept_decline",
            "in_app_purchase", "match_user_list", "match_chat_list", "search_list", "unmatch_user", "blacklist_user",
            "get_message", "get_latest_message", "send_message", "send_notification", "get_gifdata",
            "broadcast_messages", "link_clicked", "block_user", "unblock_user", "block_user_list", "report_users",
            "feedback");
    static final int GIFS = 8;

    private final Store s;
    private final BackendServer srv;
    private final Random rnd = new SecureRandom();

    Api(Store s, BackendServer srv) {
        this.s = s;
        this.srv = srv;
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = o("status", true);
        m.putAll(o(kv));
        return m;
    }

    static Map<String, Object> fail(String message, Object... kv) {
        Map<String, Object> m = o("status", false, "message", message);
        m.putAll(o(kv));
        return m;
    }

    static String p(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static String str(Map<String, String> p, String k, String old) {
        return p.containsKey(k) ? p(p, k) : old;
    }

    static int num(Map<String, String> p, String k, int old) {
        try {
            return Integer.parseInt(p(p, k));
        } catch (NumberFormatException e) {
            return old;
        }
    }

    /** Answers one call, or null for an unknown endpoint. */
    Map<String, Object> handle(String ep, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
        Map<String, Object> r;
        if (OPEN.contains(ep)) {
            r = open(ep, p);
        } else if (AUTHED.contains(ep)) {
            User me = s.auth(p.get("user_id"), p.get("secure_key"));
            if (me == null) {
                r = fail("Your session has ended. Please log in again.", "is_deleted", 1, "is_badged_read", 0);
            } else {
                locate(me, p);
                r = authed(ep, me, p, files, names);
            }
        } else {
            return null;
        }
        r.putIfAbsent("message", "");
        return r;
    }

    private static void locate(User u, Map<String, String> p) {
        try {
            double lat = Double.parseDouble(p(p, "lat")), lng = Double.parseDouble(p(p, "longt"));
            u.lat = lat;
            u.lng = lng;
        } catch (NumberFormatException ignored) {
        }
    }

    private Map<String, Object> open(String ep, Map<String, String> p) {
        String mobile = p(p, "mobile_number");
        switch (ep) {
            case "send_otp": {
                if (mobile.isEmpty()) return fail("Please enter your mobile number");
                String code = "" + (1000 + rnd.nextInt(9000));
                s.otps.put(mobile, code);
                System.out.println("OTP for " + mobile + ": " + code);
                return ok("message", "A verification code has been sent to " + mobile);
            }
            case "verified": {
                if (!p(p, "otp_code").equals(s.otps.get(mobile))) return fail("The verification code is not valid");
                s.otps.remove(mobile);
                s.verified.add(mobile);
                return ok("user_exist", s.byMobile(mobile) != null ? 1 : 0, "message", "Your number is verified");
            }
            case "mobile_signup": {
                if (!s.verified.contains(mobile)) return fail("Please verify your mobile number first");
                User u = s.byMobile(mobile);
                if (u == null) {
                    u = s.newUser();
                    u.mobile = mobile;
                    fill(u, p);
                }
                s.verified.remove(mobile);
                return login(u, p);
            }
            case "signin_up": {
                String id = p(p, "social_id"), type = p(p, "social_type");
                if (id.isEmpty()) return fail("Facebook sign in failed");
                User u = s.bySocial(id, type);
                if (u == null) {
                    u = s.newUser();
                    u.socialId = id;
                    u.socialType = type;
                    u.dob = dob(p(p, "date_of_birth"));
                    fill(u, p);
                    if (!p(p, "profile_image").isEmpty()) addImage(u, "", p(p, "profile_image"), true);
                }
                return login(u, p);
            }
            case "reactive_mail": {
                if (!s.users.containsKey(p(p, "user_id"))) return fail("This account does not exist");
                return ok("message", "Your request to unlock your account has been sent");
            }
            default: { // contents
                String name = p(p, "content_type").equals("0") ? "privacy" : p(p, "content_type").equals("1") ? "terms" : null;
                String html = name == null ? null : content(name);
                return html == null ? fail("This content is not available") : ok("details", html);
            }
        }
    }

    private Map<String, Object> login(User u, Map<String, String> p) {
        if (u.deactivated)
            return ok("is_blocked", 1, "user_id", u.id, "message", "Your account has been blocked. You may ask us to unlock it.",
                    "user_details", details(u, u));
        u.secureKey = UUID.randomUUID().toString().replace("-", "");
        u.deviceId = p(p, "device_id");
        u.deviceType = str(p, "device_type", u.deviceType);
        locate(u, p);
        return ok("is_blocked", 0, "user_details", details(u, u));
    }

    /** Reads stubs/backend/contents/<name>.html under the working directory (the project root). */
    static String content(String name) {
        try {
            return Files.readString(Path.of("stubs", "backend", "contents", name + ".html"));
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, Object> authed(String ep, User me, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
        String toId = p(p, "to_id");
        User to = s.users.get(toId);
        switch (ep) {
            case "get_details": {
                String id = p(p, "other_user_id");
                if (id.isEmpty() || id.equals("0") || id.equals(me.id))
                    return ok("is_badged_read", s.badge(me), "user_details", details(me, me));
                User o = s.users.get(id);
                if (o != null && s.blocked(o.id, me.id))
                    return fail("You are blocked by this user", "is_blocked", 1, "is_badged_read", s.badge(me));
                if (!s.visible(me, o)) return fail("This user is not available", "is_badged_read", s.badge(me));
                Match m = s.match(me.id, o.id);
                if (m != null) m.viewedBy.add(me.id);
                Map<String, Object> d = details(o, me);
                d.putAll(ioi(me, o));
                d.put("distance", distance(me, o));
                return ok("is_blocked", 0, "is_badged_read", s.badge(me), "user_details", d);
            }
            case "update_profile": {
                String dob = me.dob;
                if (p.containsKey("date_of_birth")) {
                    dob = dob(p(p, "date_of_birth"));
                    if (dob.startsWith("0000")) return fail("Please enter a valid date of birth");
                    if (LocalDate.parse(dob).plusYears(18).isAfter(LocalDate.now(ZoneOffset.UTC)))
                        return fail("You must be at least 18 years old");
                }
                me.dob = dob;
                fill(me, p);
                me.profileEdit = "1";
                me.updatedAt = Store.now();
                return ok("message", "Your profile has been saved", "user_details", details(me, me));
            }
            case "update_setting": {
                me.minAge = num(p, "min_age", me.minAge);
                me.maxAge = num(p, "max_age", me.maxAge);
                me.minDist = num(p, "min_dist", me.minDist);
                me.maxDist = num(p, "max_dist", me.maxDist);
                me.pushNotification = num(p, "push_notification", me.pushNotification);
                me.emailNotification = num(p, "email_notification", me.emailNotification);
                me.checkinStatus = num(p, "checkin_status", me.checkinStatus);
                return ok("message", "Your settings have been saved", "user_details", details(me, me));
            }
            case "change_interestedin":
                me.interestedIn = p(p, "interested_in");
                return ok("interested_in", me.interestedIn);
            case "change_mode": {
                int mode = num(p, "mode", 0);
                if (mode != 1 && mode != 2) return fail("Unknown mode");
                if (mode == 2 && me.isPaid != 1) return fail("Anonymous mode needs an upgraded account");
                me.mode = mode;
                return ok("mode", mode, "user_details", details(me, me));
            }
            case "check_in_checkout":
                me.checkinStatus = p(p, "action").equals("1") ? 1 : 0;
                return ok("checkin_status", me.checkinStatus, "message", me.checkinStatus == 1 ? "You are checked in" : "You are checked out");
            case "logout":
                me.secureKey = "";
                me.deviceId = "";
                return ok("message", "You have been logged out");
            case "user_delete":
                s.delete(me);
                return ok("message", "Your account has been deleted");
            case "image_upload": {
                String url, type = p(p, "type");
                if (type.equals("facebook") || type.equals("instagram")) {
                    url = p(p, "image");
                    if (url.isEmpty()) return fail("No image was received");
                } else {
                    byte[] data = files.get("image");
                    if (data == null || data.length == 0) return fail("No image was received");
                    String n = names.getOrDefault("image", ""), ext = n.contains(".") ? n.substring(n.lastIndexOf('.')).toLowerCase() : ".jpg";
                    String file = "u" + me.id + "_" + (++s.seq) + ext;
                    s.files.put(file, data);
                    url = srv.imageUrl(file);
                }
                Image i = addImage(me, p(p, "image_id"), url, p(p, "profile_pic").equals("1"));
                return ok("message", "Your image has been uploaded", "gallery_id", i.id, "gallery_url", i.url,
                        "gallery_thumb_url", i.url, "profile_image", me.profileImage(), "user_details", details(me, me));
            }
            case "remove_image": {
                if (!me.images.removeIf(i -> i.id.equals(p(p, "gallery_id")))) return fail("This image does not exist");
                return ok("message", "Your image has been removed", "profile_image", me.profileImage(), "user_details", details(me, me));
            }
            case "get_discovery":
            case "get_hookup": {
                Set<String> old = new HashSet<>();
                for (String id : p(p, "olduser_ids").split(",")) old.add(id.trim());
                List<User> all = s.discover(me, num(p, "min_age", me.minAge), num(p, "max_age", me.maxAge),
                        num(p, "min_dist", me.minDist), num(p, "max_dist", me.maxDist), old, ep.equals("get_hookup"));
                List<Object> cards = new ArrayList<>();
                for (User o : page(all, p)) cards.add(card(me, o));
                return ok("personal_details", personal(me, "credit"), "user_details", cards, "total_pages", pages(all, p));
            }
            case "get_dashboard": {
                List<Like> reveals = new ArrayList<>();
                for (Like l : s.likes)
                    if (l.to.equals(me.id) && l.state.equals("pending") && s.visible(me, s.users.get(l.from))) reveals.add(0, l);
                List<Object> cards = new ArrayList<>();
                for (Like l : page(reveals, p)) {
                    Map<String, Object> c = card(me, s.users.get(l.from));
                    c.put("message", l.message);
                    c.put("msg_type", l.msgType);
                    cards.add(c);
                }
                return ok("is_badged_read", s.badge(me), "view_count", "" + reveals.size(),
                        "personal_details", personal(me, "credit_count"), "user_details", cards, "total_pages", pages(reveals, p));
            }
            case "request_chat_user": {
                String err = s.like(me, to, p(p, "message"), p(p, "type"));
                if (err != null) return fail(err);
                return ok("message", s.match(me.id, toId) != null ? "It's a match!" : "You revealed yourself to " + to.name,
                        "detail", o("is_paid", me.isPaid, "swap_count", me.swapCount, "mode", me.mode, "last_swap_time", me.lastSwapTime));
            }
            case "request_accept_decline": {
                boolean accept = p(p, "action").equals("accept");
                String err = s.answer(me, toId, accept);
                if (err != null) return fail(err);
                return ok("message", accept ? "It's a match!" : "Request declined",
                        "details", o("is_paid", me.isPaid, "swap_count", me.swapCount, "mode", me.mode));
            }
            case "in_app_purchase":
                if (p(p, "is_paid").equals("1")) {
                    me.isPaid = 1;
                    me.subscriptionExpire = LocalDateTime.now(ZoneOffset.UTC).plusMonths(1).format(Store.TS);
                }
                return ok("is_paid", me.isPaid, "mode", me.mode, "message", "Your purchase has been recorded");
            case "match_user_list": {
                List<User> list = p(p, "type").equals("1") ? pending(me) : s.matched(me);
                List<Object> rows = new ArrayList<>();
                for (User o : page(list, p)) rows.add(card(me, o));
                return ok("is_badged_read", s.badge(me), "user_details", rows, "total_pages", pages(list, p));
            }
            case "match_chat_list": {
                List<Map<String, Object>> all = chats(me, "");
                Map<String, Object> r = ok("is_badged_read", s.badge(me), "details", page(all, p), "total_pages", pages(all, p));
                addBroadcast(me, r);
                return r;
            }
            case "search_list": {
                String q = p(p, "search_text").toLowerCase();
                List<Object> rows = new ArrayList<>();
                for (User o : p(p, "type").equals("1") ? pending(me) : s.matched(me))
                    if (o.name.toLowerCase().contains(q)) rows.add(card(me, o));
                Map<String, Object> r = ok("is_badged_read", s.badge(me), "user_details", rows, "message_details", chats(me, q));
                addBroadcast(me, r);
                return r;
            }
            case "unmatch_user":
            case "blacklist_user":
                if (!s.endMatch(me.id, toId, ep.equals("blacklist_user"))) return fail("You are not matched with this user");
                return ok("message", ep.equals("blacklist_user") ? "The user has been removed" : "You have unmatched this user");
            case "get_message":
            case "get_latest_message":
            case "send_message":
                return chat(ep, me, s.users.get(ep.equals("send_message") ? toId : p(p, "receiver_id")), p);
            case "send_notification":
                if (to == null) return fail("This user is not available");
                s.push(to.id, p(p, "type"), me.name + " sent you a message");
                return ok("message", "Notification sent");
            case "get_gifdata": {
                List<Object> gifs = new ArrayList<>();
                for (int i = 1; i <= GIFS; i++) gifs.add(o("image_name", srv.imageUrl("gif_" + i + ".gif")));
                return ok("details", gifs);
            }
            case "broadcast_messages": {
                List<Broadcast> all = new ArrayList<>(s.broadcasts);
                Collections.reverse(all);
                List<Object> rows = new ArrayList<>();
                for (Broadcast b : page(all, p)) {
                    b.readBy.add(me.id);
                    rows.add(o("msg_id", b.id, "subject", b.subject, "message", b.message, "created_at", b.created));
                }
                return ok("details", rows, "total_pages", pages(all, p));
            }
            case "link_clicked":
                for (Broadcast b : s.broadcasts)
                    if (b.id.equals(p(p, "msg_id"))) {
                        b.clickedBy.add(me.id);
                        return ok("message", "Link click recorded");
                    }
                return fail("This message does not exist");
            case "block_user":
                if (to == null || to == me) return fail("This user is not available");
                s.blocks.add(me.id + ">" + toId);
                return ok("message", to.name + " has been blocked");
            case "unblock_user":
                if (!s.blocks.remove(me.id + ">" + toId)) return fail("This user is not blocked");
                return ok("message", (to == null ? "The user" : to.name) + " has been unblocked");
            case "block_user_list": {
                List<User> list = new ArrayList<>();
                for (String k : s.blocks)
                    if (k.startsWith(me.id + ">") && s.users.containsKey(k.substring(k.indexOf('>') + 1)))
                        list.add(s.users.get(k.substring(k.indexOf('>') + 1)));
                List<Object> rows = new ArrayList<>();
                for (User o : page(list, p))
                    rows.add(o("from_id", me.id, "to_id", o.id, "name", o.name, "pro_url", o.profileImage()));
                return ok("block_list", rows, "total_pages", pages(list, p));
            }
            case "report_users":
                if (to == null || to == me) return fail("This user is not available");
                if (p(p, "message").isEmpty()) return fail("Please give a reason");
                s.report(me, toId, p(p, "message"));
                return ok("umatch", 0, "is_blocked", 0, "message", "Your report has been submitted");
            default: // feedback
                if (p(p, "subject").isEmpty() || p(p, "message").isEmpty()) return fail("Please enter a subject and a message");
                s.feedback.add(new String[]{me.id, p(p, "subject"), p(p, "message")});
                return ok("message", "Thank you for your feedback");
        }
    }

    /** GET_MESSAGE (paged, newest first), GET_LATEST_MESSAGE (after msg_id, oldest first) and SEND_MESSAGE. */
    private Map<String, Object> chat(String ep, User me, User o, Map<String, String> p) {
        if (o != null && s.blocked(o.id, me.id)) return fail("You are blocked by this user", "is_blocked", 1, "umatch", 0);
        if (o != null && s.blocked(me.id, o.id)) return fail("You have blocked this user", "is_blocked", 0, "umatch", 0);
        Match m = o == null ? null : s.match(me.id, o.id);
        if (m == null || !s.visible(me, o)) return fail("You have been unmatched.", "umatch", 1, "is_blocked", 0);
        Map<String, Object> r = ok("umatch", 0, "is_blocked", 0, "credit_count", me.credit,
                "is_credit", s.like(me.id, o.id) != null ? 1 : 0);
        List<Msg> conv = s.conversation(me.id, o.id), rows;
        if (ep.equals("send_message")) {
            String type = p(p, "type"), message = p(p, "message");
            if (type.equals("2") || type.equals("3")) {
                Set<String> by = type.equals("2") ? m.dateBy : m.hookupBy;
                if (p(p, "is_select").equals("0")) {
                    by.remove(me.id);
                    type = type.equals("2") ? "5" : "6";
                } else {
                    by.add(me.id);
                }
            } else if (message.isEmpty()) {
                return fail("Please enter a message");
            }
            r.put("msg_id", s.addMessage(me.id, o.id, type, message, str(p, "discovery_status", "0")).id);
            r.put("message", "Message sent");
            return r;
        } else if (ep.equals("get_message")) {
            rows = page(conv, p);
            r.put("total_pages", pages(conv, p));
        } else {
            // The rows after the app's cursor msg_id, oldest first.
            int after = num(p, "msg_id", 0);
            rows = new ArrayList<>();
            for (Msg x : conv) if (x.id > after) rows.add(0, x);
        }
        m.viewedBy.add(me.id);
        List<Object> out = new ArrayList<>();
        for (Msg x : rows) {
            if (x.to.equals(me.id)) x.read = true;
            out.add(o("from_id", x.from, "to_id", x.to, "login_status", loggedIn(s.users.get(x.from)), "msg_id", "" + x.id,
                    "type", x.type, "message", x.message, "read_status", x.read ? "1" : "0", "created_at", x.created,
                    "discovery_status", x.discoveryStatus));
        }
        r.put("is_report", reported(me, o));
        r.put("match_date", m.date);
        r.put("details", o("name", o.name, "profile_image", o.profileImage(), "thumb_url", o.profileImage(),
                "chat_data", ioi(me, o), "details", out));
        return r;
    }

    /** Conversation rows (matches with at least one message), newest first; q filters by name. */
    private List<Map<String, Object>> chats(User me, String q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User o : s.matched(me)) {
            List<Msg> conv = s.conversation(me.id, o.id);
            if (conv.isEmpty() || !o.name.toLowerCase().contains(q)) continue;
            Msg last = conv.get(0);
            int unread = 0;
            for (Msg x : conv) if (x.to.equals(me.id) && !x.read) unread++;
            rows.add(o("sender_id", last.from, "receiver_id", last.to, "user_id", o.id, "name", o.name,
                    "profile_image", o.profileImage(), "thumb_url", o.profileImage(), "login_status", loggedIn(o),
                    "msg_id", "" + last.id, "type", last.type, "message", last.message, "lives_status", o.livesStatus,
                    "read_status", last.read ? "1" : "0", "discovery_status", last.discoveryStatus, "unread", "" + unread,
                    "created_at", last.created, "chat_data", ioi(me, o)));
        }
        rows.sort(Comparator.comparingInt(r -> -Integer.parseInt((String) r.get("msg_id"))));
        return rows;
    }

    private void addBroadcast(User me, Map<String, Object> r) {
        if (s.broadcasts.isEmpty()) return;
        Broadcast b = s.broadcasts.get(s.broadcasts.size() - 1);
        int unread = 0;
        for (Broadcast x : s.broadcasts) if (!x.readBy.contains(me.id)) unread++;
        r.put("broadcast", o("id", b.id, "subject", b.subject, "message", b.message, "unread", "" + unread, "created_at", b.created));
    }

    /** Users I revealed myself to who have not answered yet (the pending tab). */
    private List<User> pending(User me) {
        List<User> r = new ArrayList<>();
        for (Like l : s.likes)
            if (l.from.equals(me.id) && l.state.equals("pending") && s.visible(me, s.users.get(l.to))) r.add(s.users.get(l.to));
        return r;
    }

    /** The user_details object of the login calls and GET_DETAILS; another user's keys and device are left out. */
    private Map<String, Object> details(User u, User viewer) {
        boolean own = u == viewer;
        String img = u.profileImage();
        Map<String, Object> d = o("id", u.id, "social_id", u.socialId, "social_type", u.socialType, "name", u.name,
                "instagram_user", u.instagramUser, "email", u.email, "gender", u.gender, "date_of_birth", u.dob,
                "country", u.country, "full_address", u.fullAddress, "interested_in", u.interestedIn, "state", u.state,
                "profile_image", img, "profile_edit", u.profileEdit, "city", u.city, "status", u.deactivated ? "0" : "1",
                "about", u.about, "interests", u.interests, "check_interests", u.interests,
                "current_work", u.currentWork, "check_current_work", u.currentWork,
                "college/uni", u.collegeUni, "check_college_uni", u.collegeUni,
                "device_id", own ? u.deviceId : "", "device_type", u.deviceType, "secure_key", own ? u.secureKey : "",
                "min_dist", "" + u.minDist, "max_dist", "" + u.maxDist, "min_age", "" + u.minAge, "max_age", "" + u.maxAge,
                "push_notification", u.pushNotification, "email_notification", u.emailNotification,
                "checkin_status", u.checkinStatus, "created_at", u.createdAt, "updated_at", u.updatedAt,
                "age", "" + u.age(), "lives_status", u.livesStatus, "thumb_profile_image", img,
                "is_paid", u.isPaid, "swap_count", u.swapCount, "mode", u.mode, "credit", u.credit,
                "last_swap_time", u.lastSwapTime, "check_user", u.complete() ? "1" : "0", "gallery_images", gallery(u, false));
        if (own && u.isPaid == 1) d.put("user_subscription", o("expire_date", u.subscriptionExpire, "subscription_type", "1"));
        return d;
    }

    /** A user in the card and list replies (discovery, hook-up, reveals, matches, search). */
    private Map<String, Object> card(User me, User u) {
        Map<String, Object> c = o("id", u.id, "user_id", u.id, "social_id", u.socialId, "social_type", u.socialType,
                "name", u.name, "email", u.email, "gender", u.gender, "date_of_birth", u.dob, "country", u.country,
                "state", u.state, "profile_image", u.profileImage(), "city", u.city, "status", u.deactivated ? "0" : "1",
                "about", u.about, "interests", u.interests, "check_current_work", u.currentWork, "current_work", u.currentWork,
                "college_uni", u.collegeUni, "check_college_uni", u.collegeUni, "age", "" + u.age(),
                "lives_status", u.livesStatus, "is_report", reported(me, u), "distance", distance(me, u), "mode", "" + u.mode,
                "gallery_images", gallery(u, true));
        Match m = s.match(me.id, u.id);
        c.put("is_viewed", m != null && m.viewedBy.contains(me.id) ? "1" : "0");
        c.putAll(ioi(me, u));
        return c;
    }

    private Map<String, Object> personal(User u, String creditKey) {
        Map<String, Object> d = o("min_dist", "" + u.minDist, "max_dist", "" + u.maxDist, "min_age", "" + u.minAge,
                "max_age", "" + u.maxAge, "push_notification", u.pushNotification, "email_notification", u.emailNotification,
                "checkin_status", u.checkinStatus, "interested_in", u.interestedIn, "last_swap_time", u.lastSwapTime,
                "is_paid", u.isPaid, "swap_count", u.swapCount, "mode", u.mode, creditKey, u.credit);
        if (u.isPaid == 1) d.put("user_subscription", o("expire_date", u.subscriptionExpire, "subscription_type", "1"));
        return d;
    }

    /** Cards need at least one picture, so a user without any shows a plain generated one. */
    private List<Object> gallery(User u, boolean forCard) {
        List<Object> g = new ArrayList<>();
        for (Image i : u.images) g.add(o("gallery_id", i.id, "gallery_url", i.url, "gallery_thumb_url", i.url));
        if (g.isEmpty() && forCard)
            g.add(o("gallery_id", "0", "gallery_url", srv.imageUrl("placeholder.gif"), "gallery_thumb_url", srv.imageUrl("placeholder.gif")));
        return g;
    }

    /** chat_ioi / date_ioi / hookup_ioi as seen by me: "2" not chosen by me, "0" chosen by me only, "1" chosen by both. */
    private Map<String, Object> ioi(User me, User o) {
        Match m = s.match(me.id, o.id);
        if (m == null) return o("chat_ioi", "2", "date_ioi", "2", "hookup_ioi", "2");
        return o("chat_ioi", "1", "date_ioi", pick(m.dateBy, me, o), "hookup_ioi", pick(m.hookupBy, me, o));
    }

    private static String pick(Set<String> by, User me, User o) {
        return !by.contains(me.id) ? "2" : by.contains(o.id) ? "1" : "0";
    }

    private int reported(User me, User o) {
        for (String[] r : s.reports) if (r[0].equals(me.id) && r[1].equals(o.id)) return 1;
        return 0;
    }

    private static String distance(User me, User o) {
        double d = Store.distance(me, o);
        return "" + (Double.isNaN(d) ? 0 : (int) Math.floor(d));
    }

    private static String loggedIn(User u) {
        return u != null && !u.secureKey.isEmpty() ? "1" : "0";
    }

    Image addImage(User u, String replaceId, String url, boolean profile) {
        Image img = null;
        for (Image i : u.images) if (i.id.equals(replaceId)) img = i;
        if (img == null) u.images.add(img = new Image("" + (++s.seq), url));
        img.url = url;
        if (profile || u.profileImageId.isEmpty()) u.profileImageId = img.id;
        return img;
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, num(p, "page_size", 20)), from = (Math.max(1, num(p, "page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int pages(List<?> all, Map<String, String> p) {
        int size = Math.max(1, num(p, "page_size", 20));
        return (all.size() + size - 1) / size;
    }

    /** The profile fields a sign-up or UPDATE_PROFILE sends; a field not sent keeps its value. */
    private static void fill(User u, Map<String, String> p) {
        u.name = str(p, "name", u.name);
        u.email = str(p, "email", u.email);
        u.gender = str(p, "gender", u.gender).toLowerCase();
        u.interestedIn = str(p, "interested_in", u.interestedIn);
        u.about = str(p, "about", u.about);
        u.interests = str(p, "interests", u.interests);
        u.currentWork = str(p, "current_work", u.currentWork);
        u.collegeUni = str(p, "college_uni", u.collegeUni);
        u.livesStatus = str(p, "lives_status", u.livesStatus);
        u.instagramUser = str(p, "instagram_user", u.instagramUser);
        u.country = str(p, "country", u.country);
        u.state = str(p, "state", u.state);
        u.city = str(p, "city", u.city);
        StringJoiner j = new StringJoiner(", ");
        for (String x : new String[]{u.city, u.state, u.country}) if (!x.isEmpty()) j.add(x);
        u.fullAddress = str(p, "full_address", j.toString());
    }

    /** Dates arrive as yyyy-MM-dd (profile) or MM/dd/yyyy (Facebook); anything else is "0000-00-00". */
    static String dob(String v) {
        for (String f : new String[]{"yyyy-MM-dd", "MM/dd/yyyy"})
            try {
                return LocalDate.parse(v, DateTimeFormatter.ofPattern(f)).toString();
            } catch (Exception ignored) {
            }
        return "0000-00-00";
    }
}
