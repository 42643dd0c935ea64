/*
 * Full-screen image viewer: it loads the file named by the "name" extra from the server's upload
 * folder, supports pinch-zoom, and closes from a close icon.
 */
package com.meltero.myhips.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.squareup.picasso.Picasso;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;

public class Showimg extends AppCompatActivity {
    String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimg);



        name=getIntent().getStringExtra("name");
        ImageView i=(ImageView) findViewById(R.id.close);
        ImageView img=(ImageView) findViewById(R.id.img);

        // Picasso loads the image off the main thread and scales it to 512 by 512 pixels before
        // setting it on img.
        Picasso.with(this)
                .load(new BaseUrl().getBaseurl()+"upload/" + name).resize(512, 512).into(img);

        // The touch handler turns pinch and drag gestures into changes of the ImageView's image
        // matrix.
        img.setOnTouchListener(new ImageMatrixTouchHandler(Showimg.this));

        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
}
