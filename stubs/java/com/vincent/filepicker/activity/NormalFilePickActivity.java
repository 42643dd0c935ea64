/*
 * Stand-in for MultiTypeFilePicker's NormalFilePickActivity, which is not served: the system's
 * document picker does the picking, for the types of the "Suffix" extensions, and the picked
 * files come back as NormalFiles with their paths under "ResultPickFILE".
 */
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.meltero.myhips.FilePath;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;

public class NormalFilePickActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String[] suffixes = getIntent().getStringArrayExtra("Suffix");
            String[] types = new String[suffixes.length];
            for (int i = 0; i < suffixes.length; i++) {
                types[i] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffixes[i]);
            }
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            startActivityForResult(intent, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<NormalFile> picked = new ArrayList<>();
            picked.add(new NormalFile(FilePath.getPath(this, data.getData())));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
        }
        finish();
    }
}
