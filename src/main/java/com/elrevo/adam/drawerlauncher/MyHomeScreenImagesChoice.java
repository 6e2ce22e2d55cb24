/*
 * Edits the list of home screen image paths. onCreate reads the private file into
 * myHomeScreenImages, and RecyclerViewAdapterSettings shows that same list object. A path picked
 * through the system image picker is appended here; the adapter removes paths from the list. After
 * either change resetData writes the whole list back over the file.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import maes.tech.intentanim.CustomIntent;

/**
 * Screen for choosing the home screen images. The image paths live in the private file
 * "MyHomeScreenImages", one per line, which MainActivity reads.
 */
public class MyHomeScreenImagesChoice extends AppCompatActivity {

    /**
     * Filled in onCreate before the adapter is built, so the first layout already shows the saved
     * paths.
     */
    ArrayList<String> myHomeScreenImages = new ArrayList<>();
    RecyclerViewAdapterSettings adapter;
    /**
     * Must match the check in onActivityResult, which uses it to recognise the image picker's
     * result.
     */
    int REQUEST_CODE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_screen_images_choice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A missing file, as before any image has been saved, is only logged, and the list starts
        // empty.
        try {
            FileInputStream fis = openFileInput("MyHomeScreenImages");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                myHomeScreenImages.add(line);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview_images);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter removes deleted paths from this same list, then calls resetData.
        adapter = new RecyclerViewAdapterSettings(this, myHomeScreenImages);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickImage = new Intent(Intent.ACTION_PICK);
                pickImage.setType("image/*");
                // The result comes back in onActivityResult tagged with REQUEST_CODE_IMAGE.
                startActivityForResult(pickImage, REQUEST_CODE_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            // The picked content Uri is turned into a file path; when that gives null, nothing is
            // added and the file is left as it was.
            String realPath = MySettingsActivity.getRealPathFromURI(data.getData(), this);
            if (realPath != null) {
                myHomeScreenImages.add(realPath);
                // Position is the new last index: with two saved paths the added one sits at index
                // 2, so size 3 minus 1 gives 2.
                adapter.notifyItemInserted(myHomeScreenImages.size() - 1);
                resetData();
            }
        }
    }

    /**
     * Rewrites the file from the list, one path per line.
     */
    public void resetData() {
        try {
            FileOutputStream fos = openFileOutput("MyHomeScreenImages", Context.MODE_PRIVATE);
            // join puts "\n" between paths and none after the last, so ["a", "b"] is written as
            // "a\nb" and readLine reads back exactly two lines; an empty list writes an empty
            // file, and MODE_PRIVATE replaces the old contents.
            fos.write(String.join("\n", myHomeScreenImages).getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish so the fade replaces the default exit animation.
        CustomIntent.customType(this, "fadein-to-fadeout");
    }
}
