/*
 * Lets the user create, delete and fill launcher folders, keeping them in two private text files:
 * "MyLauncherFolders" holds one folder name per line, and "AppNamesInFolders" holds lines of the
 * form folder^appName^packageName. onCreate loads the folder names into myFolder, drops app lines
 * whose folder is gone, and builds the list. The button appends a new folder, a tap opens a
 * checklist of apps for that folder, and a swipe deletes a folder along with its app lines. Each
 * change rewrites the affected file from the in-memory lists, except a new folder, which is
 * appended.
 */
package com.elrevo.adam.drawerlauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import maes.tech.intentanim.CustomIntent;

/**
 * Registers itself as the adapter's click listener, so a tap on a folder row reaches onItemClick
 * with that row's position.
 */
public class MySetupFolders extends AppCompatActivity implements MyRecyclerViewAdapter.ItemClickListener {

    MyRecyclerViewAdapter adapter;
    /**
     * Folder names in file order; the list, the duplicate check and both pruning passes read it.
     */
    ArrayList<String> myFolder = new ArrayList<>();
    /**
     * Index-aligned with appPackageNamesFromMainActivity: entry i of each list names the same app.
     */
    ArrayList<String> appNamesFromMainActivity = new ArrayList<>();
    ArrayList<String> appPackageNamesFromMainActivity = new ArrayList<>();
    ArrayList<String> chosenApps = new ArrayList<>();
    /**
     * Filled only by the pruning pass and never cleared, so it holds exactly the kept lines for
     * that single call from onCreate.
     */
    ArrayList<String> myAppsInFolders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setup_folders);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent startingIntent = getIntent();

        appNamesFromMainActivity = startingIntent.getStringArrayListExtra("app_names");
        appPackageNamesFromMainActivity = startingIntent.getStringArrayListExtra("app_package_names");

        Button editFolderButton = findViewById(R.id.editFolderButton);

        // If the file does not exist yet, the FileNotFoundException is caught and the activity
        // starts with no folders.
        myFolder.clear();
        try {
            FileInputStream fis = openFileInput("MyLauncherFolders");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String folders;
            while ((folders = bufferedReader.readLine()) != null) {
                myFolder.add(folders);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Must run after myFolder is loaded, because a line survives only if its first field
        // matches a loaded folder name.
        eraseAppsInFoldersWithoutFoldersInMyLauncherFolders(); // eliminates any app linked to deleted folder

        // Null shows the loaded folders without adding one.
        populateListView(null);

        editFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText newFolder = findViewById(R.id.newFolder);
                String newFolderName = newFolder.getText().toString();

                // The match is exact and case-sensitive, so "Work" and "work" may both exist.
                if (myFolder.contains(newFolderName)) {
                    Snackbar.make(v, newFolderName + " already exists", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                    newFolder.setText("");
                }
                else if (!newFolderName.equals("")) {
                    try {
                        // MODE_APPEND keeps the existing names; the trailing newline keeps each
                        // name on its own line for readLine in onCreate.
                        FileOutputStream fos = openFileOutput("MyLauncherFolders", Context.MODE_APPEND);
                        fos.write((newFolderName + "\n").getBytes());
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Also adds the name to myFolder, so the list matches the file without reading
                    // it again.
                    populateListView(newFolderName);
                    newFolder.setText("");
                    hideSoftKeyboard();
                }
            }

        });

        // The result is set up front, so the caller gets RESULT_OK with an empty intent however
        // the screen is closed.
        Intent resultIntent= new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
    }

    ItemTouchHelper itemTouchHelper;
    ItemTouchHelper mItemTouchHelper;

    /**
     * Rebuilds the adapter and both touch helpers on every call, so calling it again after a
     * change redraws the whole list.
     */
    private void populateListView(String myNewFolder) {

        if (myNewFolder != null) {
            myFolder.add(myNewFolder);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerviewfolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRecyclerViewAdapter(this, myFolder);
        adapter.setClickListener(this);

        // This callback removes folders on swipe. The second helper below is built from the
        // adapter and also handed to it. The helpers of an earlier call are detached first.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper.attachToRecyclerView(null);
        }
        // itemTouchHelperCallBack is a field initializer, so it already exists by the time
        // onCreate calls this.
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        MyItemTouchHelper myItemTouchHelper = new MyItemTouchHelper(adapter);
        mItemTouchHelper = new ItemTouchHelper(myItemTouchHelper);

        adapter.setTouchHelper(mItemTouchHelper);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(int position) {

        // chosenApps holds "appName^packageName" pairs for the clicked folder while the dialog is
        // open.
        chosenApps.clear();
        // The position indexes myFolder directly, so list rows and myFolder must stay in the same
        // order.
        String folderName = myFolder.get(position);

        CharSequence[] cs = appNamesFromMainActivity.toArray(new CharSequence[appNamesFromMainActivity.size()]);
        // Parallel to cs: the dialog's which index picks the same entry in cs, checkedItems and
        // both app lists.
        boolean[] checkedItems = new boolean[cs.length];

        try {
            FileInputStream fis = openFileInput("AppNamesInFolders");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String lines;
            while ((lines = bufferedReader.readLine()) != null) {
                String[] parts = lines.split("\\^");
                if (parts[0].equals(folderName)) {
                    // indexOf finds the first app with this label, so when two apps share a name,
                    // only the first is pre-checked.
                    int myIndex = appNamesFromMainActivity.indexOf(parts[1]);
                    // skip entries for apps that are no longer installed
                    if (myIndex < 0) {
                        continue;
                    }
                    checkedItems[myIndex] = true;
                    // Saved entries are loaded into chosenApps, so pressing OK without changes
                    // writes them back.
                    chosenApps.add(appNamesFromMainActivity.get(myIndex) + "^" + appPackageNamesFromMainActivity.get(myIndex));
                }
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelling writes nothing, because the file is only rewritten by the OK button.
        builder.setCancelable(true);
        builder.setTitle("Please choose Apps to add\nto the " + folderName + " folder:")
            .setMultiChoiceItems(cs, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (isChecked) {
                        chosenApps.add(appNamesFromMainActivity.get(which) + "^" + appPackageNamesFromMainActivity.get(which));
                    } else {
                        chosenApps.remove(appNamesFromMainActivity.get(which) + "^" + appPackageNamesFromMainActivity.get(which));
                    }

                    // Rebuilding through a HashSet removes duplicates, for example an app checked,
                    // unchecked and checked again, but the order then follows the set rather than
                    // the clicks.
                    Set<String> addApps = new HashSet<>(chosenApps);
                    chosenApps.clear();
                    chosenApps.addAll(addApps);
                }
            })
            .setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
                // Replaces this folder's lines: first the new block for this folder, then every
                // line of other folders unchanged. For folder "Work" with Mail chosen, the file
                // begins with "Work^Mail^pkg" and the old Work lines are dropped.
                public void onClick(DialogInterface dialog, int id) {
                    String beginList = "";
                    for (String myStrings: chosenApps) {
                        String newestList = folderName + "^" + myStrings + "\n";
                        beginList += newestList;
                    }

                    // Strips trailing line breaks, so "Work^A^p\nWork^B^q\n" becomes
                    // "Work^A^p\nWork^B^q"; with nothing chosen it becomes "".
                    String beginListv2 = beginList.replaceAll("([\\n\\r]+\\s*)*$", "");
                    ArrayList<String> eraseRepeatEntries = new ArrayList<>();
                    eraseRepeatEntries.add(beginListv2);

                    try {
                        FileInputStream fis2 = openFileInput("AppNamesInFolders");
                        InputStreamReader isr2 = new InputStreamReader(fis2);
                        BufferedReader bufferedReader2 = new BufferedReader(isr2);
                        String lines2;
                        String currentFolder;
                        while ((lines2 = bufferedReader2.readLine()) != null) {
                            // Only the first field is compared, after trimming, while the kept
                            // line is added as read.
                            currentFolder = lines2.trim().split("\\^")[0];
                            if (currentFolder.equals(folderName)) {
                                continue;
                            } else {
                                eraseRepeatEntries.add(lines2);
                            }
                        }
                        fis2.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String newEntries = "";
                    for (String eachEntry: eraseRepeatEntries) {
                        // Skips the empty block left when no app is checked, and any blank lines
                        // read from the file.
                        if (!eachEntry.equals(""))
                            newEntries += eachEntry + "\n";
                    }
                    if (eraseRepeatEntries.size() > 0) {
                        try {
                            // MODE_PRIVATE overwrites the whole file, which is why every line to
                            // keep was gathered first.
                            FileOutputStream fos2 = openFileOutput("AppNamesInFolders", Context.MODE_PRIVATE);
                            fos2.write(newEntries.replaceAll("([\\n\\r]+\\s*)*$","").getBytes());
                            fos2.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        eraseRepeatEntries.clear();
                        chosenApps.clear();

                        Snackbar.make(findViewById(R.id.linear_layout_edit_folders), "Your selection(s) have been added\n" + "to the " + folderName + " folder.", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }
                    return;
                }
            })
            .create();
        builder.show();
    }

    /**
     * Rewrites MyLauncherFolders from myFolder in list order, one name per line, replacing the old
     * contents. p1 and p2 must be valid indexes, or get and set throw IndexOutOfBoundsException.
     */
    public void saveFolders(int p1, int p2) {

        String temp = myFolder.get(p2);
        myFolder.set(p2,myFolder.get(p1));
        myFolder.set(p2,temp);
        String createStringFolders = "";
        String newFolders = "";
        for (int k = 0; k < myFolder.size(); k++) {

            newFolders = myFolder.get(k);
            createStringFolders += newFolders + "\n";
        }

        try {
            FileOutputStream fos = openFileOutput("MyLauncherFolders", Context.MODE_PRIVATE);
            fos.write(createStringFolders.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps only the lines of AppNamesInFolders whose first field equals a current folder name,
     * then overwrites the file. If the file is missing, the read is skipped and an empty file is
     * written.
     */
    private void eraseAppsInFoldersWithoutFoldersInMyLauncherFolders() {

        try {
            FileInputStream fis = openFileInput("AppNamesInFolders");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String lines;
            while ((lines = bufferedReader.readLine()) != null) {
                String[] nameApp = lines.split("\\^");
                for (int m = 0; m < myFolder.size(); m++) {
                    if (nameApp[0].equals(myFolder.get(m))) {
                        myAppsInFolders.add(lines);
                    }
                }
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String keptLines = "";
        for (int o = 0; o < myAppsInFolders.size(); o++) {
            keptLines += myAppsInFolders.get(o) + "\n";
        }

        // Removes the final newline, so the file has no trailing blank line.
        String keptLinesTrimmed = keptLines.replaceAll("([\\n\\r]+\\s*)*$","");
        try {
            FileOutputStream fos = openFileOutput("AppNamesInFolders", Context.MODE_PRIVATE);
            fos.write(keptLinesTrimmed.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The window token comes from the focused view; with nothing focused, the keyboard is left as
     * it is.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade transition applies to the closing activity.
        CustomIntent.customType(this,"fadein-to-fadeout");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // app icon in action bar clicked; go back
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Drag flags are 0, so this helper only swipes, in either direction, and its onMove is not
     * reached for drags.
     */
    ItemTouchHelper.SimpleCallback itemTouchHelperCallBack = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            // Removes the swiped folder from myFolder first, so both the folder file and the
            // app-line filter below see the list without it.
            myFolder.remove(viewHolder.getAdapterPosition());
            adapter.notifyDataSetChanged();
            String createStringFolders = "";
            for (int l = 0; l < myFolder.size(); l++) {

                String newFolders = myFolder.get(l);
                createStringFolders += newFolders + "\n";
            }

            try {
                // MODE_PRIVATE replaces the file with the remaining names, so the deleted folder
                // is gone from it.
                FileOutputStream fos = openFileOutput("MyLauncherFolders", Context.MODE_PRIVATE);
                fos.write(createStringFolders.getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Snackbar.make((findViewById(R.id.linear_layout_edit_folders)), "The folder has been removed", Snackbar.LENGTH_LONG).setAction("Action", null).show();

            // Collects lines whose folder still exists. With folders Work and Games, swiping Games
            // drops every "Games^..." line.
            ArrayList<String> eraseApps = new ArrayList<>();
            try {
                FileInputStream fis2 = openFileInput("AppNamesInFolders");
                InputStreamReader isr2 = new InputStreamReader(fis2);
                BufferedReader bufferedReader2 = new BufferedReader(isr2);
                String lines2;
                while ((lines2 = bufferedReader2.readLine()) != null) {
                    String currentFolder = lines2.trim().split("\\^")[0];
                    for (int k = 0; k < myFolder.size(); k++) {
                        if (currentFolder.equals(myFolder.get(k)))
                            eraseApps.add(lines2);
                    }
                }
                fis2.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String createNewEntries = "";
            for (String eachEntry: eraseApps) {
                if (!eachEntry.equals(""))
                    createNewEntries += eachEntry + "\n";
            }
            // Writes the surviving lines without a trailing newline and resets the dialog
            // selection.
            if (eraseApps.size() > 0) {
                try {
                    FileOutputStream fos2 = openFileOutput("AppNamesInFolders", Context.MODE_PRIVATE);
                    fos2.write(createNewEntries.replaceAll("([\\n\\r]+\\s*)*$","").getBytes());
                    fos2.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                eraseApps.clear();
                chosenApps.clear();
            }

            else {
                // With no surviving lines the file is truncated to empty.
                try {
                    FileOutputStream fos3 = openFileOutput("AppNamesInFolders", Context.MODE_PRIVATE);
                    fos3.write(("").getBytes());
                    fos3.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                eraseApps.clear();
                chosenApps.clear();
            }
        }
    };

}
