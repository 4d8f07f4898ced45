/*
 * Lists the device's audio tracks from MediaStore by title. Picking one copies its file into
 * ConvertActivity.audiofile, saves the original and copy paths in the app's preferences and closes
 * the screen. The cursor serves both the list and the click handler until onDestroy closes it.
 */
package com.evmetix.photo.slideshow.maker.maker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.evmetix.photo.slideshow.maker.ConvertActivity;
import com.evmetix.photo.slideshow.maker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingdroidSelectActivity extends AppCompatActivity {

    ListView list;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringdroid_select);

        // The device's audio files, each shown with its title and its file.
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.TITLE);
        list = findViewById(R.id.list);
        // SimpleCursorAdapter needs the _ID column, which is why it is queried though never shown;
        // text1 gets the title, text2 the file path.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions follow cursor rows one to one, so moving to the clicked position
                // reads the clicked track's path.
                cursor.moveToPosition(position);
                selectAudio(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
            }
        });
    }

    private void selectAudio(String path) {
        // The track is copied into the ring folder, and the slideshow screen reads both paths.
        File source = new File(path);
        // The copy keeps the source's file name, so picking a track whose name matches an earlier
        // copy overwrites that copy.
        File copy = new File(ConvertActivity.audiofile, source.getName());
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file; until then the loop copies up to 8 KB at a
            // time.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // On a failed copy nothing is saved and the screen stays open, so the user can pick
            // again.
            Log.w("TAG", "Error copying audio file: " + e.getMessage());
            return;
        }

        // commit writes synchronously, so the values are stored before finish hands control back
        // to the calling screen.
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean("audioselected", true);
        editor.putString("audioorgpath", path);
        editor.putString("audiostore", copy.getAbsolutePath());
        editor.putBoolean("checksave", true);
        editor.commit();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }
}
