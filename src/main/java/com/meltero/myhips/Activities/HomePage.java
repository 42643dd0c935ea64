package com.meltero.myhips.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meltero.myhips.E_LearningFragment;
import com.meltero.myhips.LocalPdfListFragment;
import com.meltero.myhips.R;
import com.meltero.myhips.fragments.CircularFragment;
import com.meltero.myhips.fragments.Contact;
import com.meltero.myhips.fragments.CustomerService;
import com.meltero.myhips.fragments.ProfileFragment;

import java.util.ArrayList;

public class HomePage extends AppCompatActivity {

    public static HomePage ourContext;
    GridView grid;
    final ArrayList<String> tiles = new ArrayList<>();
    final ArrayList<Integer> icons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ourContext = this;
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));

        tile("My profile", android.R.drawable.ic_menu_myplaces);
        tile("Change password", android.R.drawable.ic_lock_lock);
        tile("Contact", android.R.drawable.ic_menu_call);
        tile("Customer service", android.R.drawable.ic_menu_help);
        tile("Circulars", android.R.drawable.ic_menu_agenda);
        tile("E-learning", android.R.drawable.ic_menu_view);
        tile("Downloaded books", android.R.drawable.ic_menu_save);

        int[] ids = new int[icons.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = icons.get(i);
        }
        grid = findViewById(R.id.grid);
        grid.setAdapter(new AttendanceSummaryActivity(this, tiles.toArray(new String[0]), ids));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(tiles.get(position));
            }
        });
    }

    private void tile(String label, int icon) {
        tiles.add(label);
        icons.add(icon);
    }

    private void open(String tile) {
        switch (tile) {
            case "My profile":
                show(new ProfileFragment("1", "", "", "", "", "", "", "", "", "", ""));
                break;
            case "Change password":
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case "Contact":
                show(new Contact());
                break;
            case "Customer service":
                show(new CustomerService());
                break;
            case "Circulars":
                show(new CircularFragment());
                break;
            case "E-learning":
                show(new E_LearningFragment());
                break;
            case "Downloaded books":
                show(new LocalPdfListFragment());
                break;
        }
    }

    private void show(Fragment fragment) {
        grid.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
            grid.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
