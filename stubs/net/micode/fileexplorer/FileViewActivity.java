// Stand-in for the MiCode File Explorer (not served by any registry): the file tab of the download manager
// (a com.ixrinix.BaseFragment page). It lists the app's download folder (AppConstants.rootDirName on
// external storage; hidden entries left out, folders first), opens folders in place and files with an
// ACTION_VIEW intent; Back goes up a folder until the download folder is reached (canExit).
package net.micode.fileexplorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrinix.BaseFragment;
import com.oa.eastfirst.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Browses and opens files only; the MiCode file explorer's copy, move, delete, rename and
 * sort-mode operations have no counterpart here.
 */
public class FileViewActivity extends BaseFragment implements AdapterView.OnItemClickListener {
    private File rootDir;
    private File currentDir;
    /** The listed entries; null stands for the parent folder row. */
    private final List<File> entries = new ArrayList<File>();
    private ArrayAdapter<String> adapter;

    public FileViewActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        ListView listView = new ListView(context);
        TextView emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("No files");
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (rootDir == null) {
            rootDir = downloadRoot();
            currentDir = rootDir;
        }
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** true at the download folder; below it, goes up one folder and returns false. */
    @Override
    public boolean canExit() {
        if (currentDir == null || currentDir.equals(rootDir)) {
            return true;
        }
        currentDir = currentDir.getParentFile();
        refresh();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= entries.size()) {
            return;
        }
        File f = entries.get(position);
        if (f == null) {
            canExit();
        } else if (f.isDirectory()) {
            currentDir = f;
            refresh();
        } else {
            open(f);
        }
    }

    /** AppConstants.rootDirName is the folder under external storage, or its absolute path once set up. */
    private static File downloadRoot() {
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dir = AppConstants.rootDirName;
        return dir.startsWith(external) ? new File(dir) : new File(external + dir);
    }

    private void refresh() {
        if (adapter == null || currentDir == null || getActivity() == null) {
            return;
        }
        entries.clear();
        List<String> labels = new ArrayList<String>();
        if (!currentDir.equals(rootDir)) {
            entries.add(null);
            labels.add("../");
        }
        File[] files = currentDir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File f : files) {
                if (f.getName().startsWith(".")) {
                    continue;
                }
                entries.add(f);
                labels.add(f.isDirectory() ? f.getName() + "/"
                        : f.getName() + "  (" + Formatter.formatShortFileSize(getActivity(), f.length()) + ")");
            }
        }
        adapter.clear();
        for (String label : labels) {
            adapter.add(label);
        }
        adapter.notifyDataSetChanged();
    }

    private void open(File f) {
        Context context = getActivity();
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(context, "Cannot open " + name, Toast.LENGTH_SHORT).show();
        }
    }
}
