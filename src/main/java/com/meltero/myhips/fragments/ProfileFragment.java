/*
 * Displays one person's profile: a photo placeholder, name, std, house with its colour, blood
 * group, contacts, email and address. When type is "1", every value comes from the "myhips"
 * preferences; otherwise the values come from the strings passed to the constructor. The
 * constructor also saves those strings in the arguments Bundle, so onCreateView can restore them
 * after the fragment is rebuilt through the empty constructor. Text fields fall back to "-" or "No
 * Name", or their view is hidden, when the value is empty or the literal string "null".
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jackandphantom.circularimageview.CircleImage;
import com.meltero.myhips.R;
import com.meltero.myhips.data.slistatt;

import java.util.ArrayList;

public class ProfileFragment extends Fragment {
    CircleImage cimg;
    /**
     * Views bound in onCreateView; the fields below hold the values shown in them.
     */
    TextView name, std, house, blood, con, email, econ, add;
    //Constructor values
    String con1 = "", econ1 = "", house1 = "", email1 = "", blood1 = "", add1 = "", photo1 = "", c1 = "", std1 = "", name1 = "";
    ArrayList<slistatt> slistatts = new ArrayList<>();
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;
    /**
     * stdstr holds a comma-separated list of std ids; stda holds that list after splitting.
     */
    String[] stda; String stdstr = "";
    ArrayList<String> arr = new ArrayList();
    /**
     * The std id list actually displayed, chosen in onCreateView from stdstr or from the stored
     * std.
     */
    String stdu = "";
    /**
     * Selects the branch in onCreateView: "1" reads from preferences, anything else from the
     * constructor values. The empty constructor leaves it null until the arguments are read.
     */
    String type;
    public ProfileFragment() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public ProfileFragment(String type,String con1, String econ1, String house1, String email1, String blood1, String add1, String photo1, String c1, String stdstr, String name1) {
        this.con1 = con1;
        this.econ1 = econ1;
        this.house1 = house1;
        this.email1 = email1;
        this.blood1 = blood1;
        this.add1 = add1;
        this.photo1 = photo1;
        this.c1 = c1;
        this.stdstr = stdstr;
        this.type=type;
        this.name1=name1;
        // Kept for the system, which recreates the fragment through the empty constructor
        Bundle args = new Bundle();
        // The array order fixes the indices read back in onCreateView: 0 type, 1 con1, 2 econ1, 3
        // house1, 4 email1, 5 blood1, 6 add1, 7 photo1, 8 c1, 9 stdstr, 10 name1. Changing one
        // side without the other shifts every field.
        args.putStringArray("values", new String[]{type, con1, econ1, house1, email1, blood1, add1, photo1, c1, stdstr, name1});
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // type is null only when the fragment was created through the empty constructor. In that
        // case the values are restored from the Bundle saved by the other constructor.
        if (type == null && getArguments() != null) {
            String[] a = getArguments().getStringArray("values");
            type = a[0]; con1 = a[1]; econ1 = a[2]; house1 = a[3]; email1 = a[4]; blood1 = a[5];
            add1 = a[6]; photo1 = a[7]; c1 = a[8]; stdstr = a[9]; name1 = a[10];
        }
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        cimg = v.findViewById(R.id.circleImage);
        name = v.findViewById(R.id.name);
        std = v.findViewById(R.id.std);
        house = v.findViewById(R.id.house);
        blood = v.findViewById(R.id.blood);
        con = v.findViewById(R.id.con);
        email = v.findViewById(R.id.email);
        econ = v.findViewById(R.id.econ);
        add = v.findViewById(R.id.add);


        // Requires type to be set, either by the constructor or from the arguments. A value of "1"
        // shows the logged-in user's own stored data.
        if(type.equalsIgnoreCase("1"))
        {
            //Principle
            // Displaying information for Principle
            if(sharedPreferences.getString("photo", "").equalsIgnoreCase("") == false && sharedPreferences.getString("photo", "").equalsIgnoreCase("null") == false) {
                cimg.setImageResource(R.drawable.nouser);
            } else
                cimg.setImageResource(R.drawable.nouser);
            if(sharedPreferences.getString("name", "No Name").equalsIgnoreCase("") == false && sharedPreferences.getString("name", "No Name").equalsIgnoreCase("null") == false)
                name.setText(sharedPreferences.getString("name", "No Name"));
            else
                name.setText("");

            // Displaying the std name stored under the std id
            if(sharedPreferences.getString(sharedPreferences.getString("std", "0"), "").equalsIgnoreCase("") == false && sharedPreferences.getString(sharedPreferences.getString("std", "0"), "").equalsIgnoreCase("null") == false) {
                // The stored std value is itself used as a key. For example, if std is "4" and key
                // "4" maps to "Tenth", the text reads "std : Tenth".
                std.setText("std : " + sharedPreferences.getString(sharedPreferences.getString("std", "0"), ""));
            } else
                std.setVisibility(View.GONE);
            if(sharedPreferences.getString("house", "").equalsIgnoreCase("") == false && sharedPreferences.getString("house", "").equalsIgnoreCase("null") == false) {
                house.setText(sharedPreferences.getString("house", "").toUpperCase());

                // The colour is stored as hex digits without the leading hash, so "FF5722" becomes
                // "#FF5722". Without a colour the house label is hidden altogether.
                if(sharedPreferences.getString("color", "null").equalsIgnoreCase("null") == false && sharedPreferences.getString("color", "null").equalsIgnoreCase("") == false)
                    house.setBackgroundColor(Color.parseColor("#"+sharedPreferences.getString("color", "")));
                else
                    house.setVisibility(View.GONE);
            } else
                house.setVisibility(View.GONE);
            if(sharedPreferences.getString("blood", "-").equalsIgnoreCase("") == false && sharedPreferences.getString("blood", "-").equalsIgnoreCase("null") == false)
                blood.setText(sharedPreferences.getString("blood", "-"));
            else
                blood.setText("-");

            if(sharedPreferences.getString("con", "-").equalsIgnoreCase("") == false && sharedPreferences.getString("con", "-").equalsIgnoreCase("null") == false)
                con.setText(sharedPreferences.getString("con", "-"));
            else
                con.setText("-");

            if(sharedPreferences.getString("econ", "-").equalsIgnoreCase("") == false && sharedPreferences.getString("econ", "-").equalsIgnoreCase("null") == false)
                econ.setText(sharedPreferences.getString("econ", "-"));
            else
                econ.setText("-");

            if(sharedPreferences.getString("email", "-").equalsIgnoreCase("") == false && sharedPreferences.getString("email", "-").equalsIgnoreCase("null") == false)
                email.setText(sharedPreferences.getString("email", "-"));
            else
                email.setText("-");

            if(sharedPreferences.getString("add", "-").equalsIgnoreCase("") == false && sharedPreferences.getString("add", "-").equalsIgnoreCase("null") == false)
                add.setText(sharedPreferences.getString("add", "-"));
            else
                add.setText("-");
        } else {
            //Parent and Students and Teacher


            //Displaying the data passed through the constructor
            if(photo1.equalsIgnoreCase("")==false&&photo1.equalsIgnoreCase("null")==false)
            {
                cimg.setImageResource(R.drawable.nouser);
            } else
                cimg.setImageResource(R.drawable.nouser);
            if(name1.equalsIgnoreCase("")==false&&name1.equalsIgnoreCase("null")==false&&name1!=null)
                name.setText(name1);
            else
                name.setText("No Name");
            if(stdstr.equalsIgnoreCase("")==false&&stdstr.equalsIgnoreCase("null")==false&&stdstr!=null) {
                // Displaying the std names stored under each std id
                stda = stdu.split(",");
                // When the logged-in user's stored type is 1 to 5, the ids passed in stdstr are
                // shown. Any other stored type shows the user's own stored std list instead.
                if(sharedPreferences.getString("type", "0").equalsIgnoreCase("1")==true||sharedPreferences.getString("type", "0").equalsIgnoreCase("2")==true||sharedPreferences.getString("type", "0").equalsIgnoreCase("3")==true||sharedPreferences.getString("type", "0").equalsIgnoreCase("4")==true||sharedPreferences.getString("type", "0").equalsIgnoreCase("5")==true)
                    stdu=stdstr;
                else
                    stdu=sharedPreferences.getString("std","");
                stda = stdu.split(",");
                // split drops trailing empty strings, so a value like "," gives no elements and
                // hides the std view, while "" gives one empty element.
                if(stda.length>=1) {
                    // Cleared because arr is a field that survives across onCreateView calls, and
                    // would otherwise repeat earlier entries.
                    arr.clear();
                    for (int i = 0; i < stda.length; i++) {
                        // Each trimmed id is looked up as a key, falling back to the id itself.
                        // With stdu "3, 5", key "3" stored as "Ninth" and no key "5", arr becomes
                        // [Ninth, 5] and the view shows "std : [Ninth, 5]".
                        String std = sharedPreferences.getString("" + stda[i].trim(), stda[i].trim());
                        arr.add(std);
                    }
                    std.setText("std : " + arr);
                } else
                    std.setVisibility(View.GONE);

            } else
                std.setText("-");
            // In this branch the house label stays visible only if both house1 and c1 are
            // non-empty and not "null"; either check can hide it.
            if(house1.equalsIgnoreCase("")==false&&house1.equalsIgnoreCase("null")==false&&house1!=null) {
                house.setText(house1.toUpperCase());

            } else
                house.setVisibility(View.GONE);
            // c1 is hex digits without the hash, combined the same way as the stored colour in the
            // other branch.
            if(c1.equalsIgnoreCase("")==false&&c1.equalsIgnoreCase("null")==false&&c1!=null)
                house.setBackgroundColor(Color.parseColor("#"+c1));
            else
                house.setVisibility(View.GONE);
            if(con1.equalsIgnoreCase("")==false&&con1.equalsIgnoreCase("null")==false&&con1!=null)
                con.setText(con1);
            else
                con.setText("-");
            if(econ1.equalsIgnoreCase("")==false&&econ1.equalsIgnoreCase("null")==false&&econ1!=null)
                econ.setText(econ1);
            else
                econ.setText("-");
            if(email1.equalsIgnoreCase("")==false&&email1.equalsIgnoreCase("null")==false&&email1!=null)
                email.setText(email1);
            else
                email.setText("-");
            if(blood1.equalsIgnoreCase("")==false&&blood1.equalsIgnoreCase("null")==false&&blood1!=null)
                blood.setText(blood1);
            else
                blood.setText("-");
            if(add1.equalsIgnoreCase("")==false&&add1.equalsIgnoreCase("null")==false&&add1!=null)
                add.setText(add1);
            else
                add.setText("-");
        }
        return v;
    }
}
