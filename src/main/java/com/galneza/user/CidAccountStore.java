package com.galneza.user;

import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Device-bound accounts of one game, kept in the SDK's shared folder on external storage: one JSON
 * file per account (a CidLoginUser without time and path), named by the account. Newest first.
 */
public class CidAccountStore {

    /**
     * Shared by every app that builds a store for the same appId.
     */
    private final File dir;

    public CidAccountStore(String appId) {
        dir = new File(Environment.getExternalStorageDirectory(), "49app" + File.separator + "cid" + File.separator + appId);
    }

    private File[] files() {
        // Null when the folder is missing or cannot be read; callers then get empty arrays.
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newest first by file time. getPaths and getAccounts each list and sort again, so
                // their indices only match while no file changes between the calls.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    public String[] getPaths() {
        File[] files = files();
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    public String[] getAccounts() {
        File[] files = files();
        String[] accounts = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            accounts[i] = files[i].getName();
        }
        return accounts;
    }

    public CidLoginUser getUser(String path) {
        FileReader reader = null;
        try {
            reader = new FileReader(path);
            // Gson returns null for an empty file; time and path stay unset here.
            return new Gson().fromJson(reader, CidLoginUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public long getTime(String path) {
        // 0 when the file does not exist.
        return new File(path).lastModified();
    }

    public void remove(String path) {
        // The result of delete is ignored; a file that stays is listed again.
        new File(path).delete();
    }
}
