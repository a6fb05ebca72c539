/*
 * Packs a directory tree into a zip archive whose entry names are paths relative to that
 * directory, and recursively removes a file or directory. zip walks the tree breadth first using
 * one growing list, streams each regular file into its own entry, and closes every stream in
 * finally blocks. If a read fails, the partly written archive stays at zipPath.
 */
package com.lanretia.log.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {

    /**
     * 压缩文件夹，每个文件以相对文件夹的路径为条目名
     */
    public static void zip(String srcDir, String zipPath) throws IOException {
        File root = new File(srcDir);
        if (!root.isDirectory()) {
            throw new FileNotFoundException(srcDir);
        }
        // Root path length plus one separator, so substring strips it: root /a/debug (8 chars)
        // gives 9, and /a/debug/x/y.txt becomes x/y.txt.
        int rootLength = root.getPath().length() + 1;
        List<File> files = new ArrayList<File>(Arrays.asList(root.listFiles()));
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (file.isDirectory()) {
                    // Subdirectories are appended to the list being iterated, so the index loop
                    // reaches their contents later; directories get no entry, so empty ones are
                    // not archived.
                    files.addAll(Arrays.asList(file.listFiles()));
                    continue;
                }
                // Separators become '/' as zip entry names expect.
                String name = file.getPath().substring(rootLength).replace(File.separatorChar, '/');
                zipOut.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                zipOut.closeEntry();
            }
        } finally {
            zipOut.close();
        }
    }

    /**
     * 删除文件或文件夹及其全部内容
     */
    public static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which then goes straight to
        // file.delete; children go first because a directory must be empty to be removed, and the
        // result of delete is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
