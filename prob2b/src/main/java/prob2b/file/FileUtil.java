package prob2b.file;

import java.io.File;
import java.io.IOException;

public class FileUtil implements IFileConstants {

    /**
     * Finds a file with name in a_file_name.
     *
     * @param a_file_name - the name of the searched file
     * @param a_dir       - the dir to search in
     * @return File the found file. If the file was not found, null will be
     *         returned
     */
    public static final File findFileInDir(String a_file_name, File a_dir) {
        // A null name or directory yields null rather than an exception.
        if (a_file_name == null || a_dir == null) {
            return null;
        }
        File file = null;
        File[] files = a_dir.listFiles();
        // listFiles returns null if a_dir is not a readable directory
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            // Names compare exactly, including case. The first match in listFiles order is
            // returned.
            if (a_file_name.equals(files[i].getName())) {
                file = files[i];
                break;
            }
        }
        return file;
    }

    /**
     * Returns abolute path name for a file. See {@link
     * java.io.File#getAbsolutePath() java.io.File.getAbsolutePath}
     *
     * @param a_file_name - the file to get the absolute path of
     */
    public static String getAbsolutePathName(String a_file_name) {
        File file = new File(a_file_name);
        // Unlike the canonical forms below, this does not resolve "." , ".." or symbolic links.
        return file.getAbsolutePath();
    }

    /**
     * Returns a File for the canonical path of the given a_file_name, with
     * relative parts such as "../myfile.txt" resolved.
     *
     * @param a_file_name - the partial path to the file wanted
     * @throws IOException - If a IO error occurs
     */
    public static File getCanonicalFileInstance(String a_file_name)
            throws IOException {
        return new File(getCanonicalFileName(a_file_name));
    }

    /**
     * Returns a canonical path name from the given a_file_name, with relative
     * parts such as "../myfile.txt" resolved.
     *
     * @param a_file_name - the partial path to transform
     * @throws IOException - If a IO error occurs
     */
    public static String getCanonicalFileName(String a_file_name)
            throws IOException {
        File file = new File(a_file_name);
        // Resolves "." and ".." and, where the platform has them, symbolic links. It may throw
        // IOException because it queries the file system.
        return file.getCanonicalPath();
    }

}
