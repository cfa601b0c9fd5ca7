/*
 * newInstance stores the page index in the arguments bundle under "position", and onCreateView
 * reads it back from there. The index therefore survives when the system recreates the fragment
 * through its no-argument constructor and calls onCreateView again.
 */
package com.ralvelio.introscreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvelio.R;
import com.ralvelio.customclass.CustomRegularText;

/**
 * One intro page: the text of R.array.intro_pages at its position.
 */
public class IntroPageFragment extends Fragment {

    public static IntroPageFragment newInstance(int position) {
        IntroPageFragment fragment = new IntroPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_page, container, false);
        CustomRegularText pageText = (CustomRegularText) view.findViewById(R.id.tv_introtext);
        // IntroAdapter asks for positions 0 to 5, so R.array.intro_pages needs at least six
        // entries; a shorter array throws ArrayIndexOutOfBoundsException here.
        pageText.setText(getResources().getStringArray(R.array.intro_pages)[getArguments().getInt("position")]);
        return view;
    }
}
