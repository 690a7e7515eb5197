package prob2b.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.logging.Logger;

public class FileCopy implements IFileConstants {

    /**
     * Hides IFileConstants.DIR_SEP inside this class, so the recursive copy joins child names with
     * '/' rather than File.separator.
     */
    private static final String DIR_SEP = "/";

    /**
     * A class to use logging facilities.
     */
    private static Logger logger = Logger.getLogger(FileCopy.class.getName());


    /**
     * Renames or moves a file.
     *
     * @param a_source - the source file to move
     * @param a_target - the target file
     * @return true if the rename succeeded
     * @throws IOException - If a IO error occurs
     */
    public static boolean backup(String a_source, String a_target)
            throws IOException {
        File source_file = FileUtil.getCanonicalFileInstance(a_source);
        File target_file = FileUtil.getCanonicalFileInstance(a_target);
        // renameTo reports failure by returning false, not by throwing. IOException here comes
        // only from resolving the canonical paths.
        return source_file.renameTo(target_file);
    }

    /**
     * Checks whether the source file exists and whether it can be read.
     *
     * @param a_source - the source to check
     * @throws IOException - If the source has no read permission or if it does
     *                     not exist
     */
    private static void checkSource(File a_source)
            throws IOException {
        if (!a_source.exists()) {
            logger.error("FileCopy: " + "no such source file: " + a_source);
            throw new IOException("FileCopy: " + "no such source file: " + a_source);
        } else if (!a_source.canRead()) {
            logger.error("FileCopy: " + "source file is unreadable: " + a_source);
            throw new IOException("FileCopy: " + "source file is unreadable: " + a_source);
        }
    }

    /**
     * Hook for checking the target; currently performs no check.
     *
     * @param a_target - the target to check
     * @throws IOException - declared for callers, not thrown
     */
    private static void checkTarget(File a_target)
            throws IOException {
        a_target.exists();
    }

    /**
     * Checks whether the target file exists
     *
     * @param a_target - the target to check
     * @throws IOException - If the target file exists
     */
    private static void checkTargetOverwrite(File a_target)
            throws IOException {
        // Only an existing regular file is rejected; an existing directory passes and receives the
        // copy under it.
        if (a_target.isFile()) {
            logger.debug("FileCopy: " + "target already exists: " + a_target);
            throw new IOException("FileCopy: " + "target already exists: " + a_target);
        }
    }

    /**
     * Copies the given source file (can be a directory) to the given target.
     * If the target is an existing file this method fails - no overwriting
     * will occur. If the target is an existing directory the copy is created
     * under it with the name of the source.
     *
     * @param a_source_name - the name of the source to copy
     * @param a_target_name - the name of the target
     * @throws IOException - If not all bytes could be copied or if the target
     *                     already exists
     */
    public static void copy(String a_source_name, String a_target_name)
            throws IOException {
        File source_file = FileUtil.getCanonicalFileInstance(a_source_name);
        File target_file = FileUtil.getCanonicalFileInstance(a_target_name);
        // check if source exists and is readable, and target is not an existing file
        checkSource(source_file);
        // A failed check throws before this call creates any directory or file.
        checkTargetOverwrite(target_file);
        //if the source is a directory copy it to target directory
        if (source_file.isDirectory()) {
            //if the target is an existing directory create a new
            // directory  with the directory name of the source
            // file under the target directory
            File directory;
            if (target_file.isDirectory()) {
                // Example: copying directory /a/src into existing directory /b creates /b/src.
                directory = new File(target_file, source_file.getName());
            } else {
                directory = target_file;
            }
            checkTarget(directory);
            // mkdir creates one level only and fails if the directory already exists. The parent
            // must therefore exist, and an existing directory of the same name aborts the copy.
            if (!directory.mkdir()) {
                logger.error("FileCopy: "
                        + "could not create target directory: " + directory);
                throw new IOException("FileCopy: "
                        + "could not create target directory: " + directory);
            }
            String file_list[] = source_file.list();
            for (int i = 0; i < file_list.length; i++) {
                // Each child goes into the directory just created. That directory now exists, so
                // the recursive call places the child under it by its own name.
                copy(FileUtil.getCanonicalFileName(a_source_name)
                        + DIR_SEP + file_list[i],
                        directory.toString());
            }
        } else { // source is normal file
            doubleChecksource(source_file);
            if (source_file.isFile()) {
                //if the target file is an existing directory under which
                // to create a copy of the file
                if (target_file.isDirectory()) {
                    // Example: file /a/x.txt copied to existing directory /b becomes /b/x.txt. The
                    // overwrite check is repeated for /b/x.txt, so an existing file there is kept.
                    target_file = new File(target_file, source_file.getName());
                    checkTargetOverwrite(target_file);
                }
            } else { //this cannot happen because we have eliminated the
                //source directories in the previous if expression
                logger.error("FileCopy:" + " (bug?)source file is not a file: "
                        + source_file);
                throw new IOException("FileCopy:"
                        + " (bug?)source file is not a file: " + source_file);
            }
            checkTarget(target_file);
            copyContent(source_file, target_file);
        }
    }

    private static void copyContent(File a_source, File a_target) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(a_source);
            out = new FileOutputStream(a_target);
            // Copies in 4096-byte chunks. read returns -1 only at end of stream, and each write
            // uses only the bytes actually read.
            byte[] buf = new byte[4096];
            for (int bytes_read; (bytes_read = in.read(buf)) != -1; ) {
                out.write(buf, 0, bytes_read);
            }
        } finally {
            // Both streams are closed in finally, even when the copy throws. Close failures are
            // swallowed so that the copy's own exception is the one that propagates.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException exc) {
                    //ignore - the exception from the copy operation is
                    // more important
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException exc) {
                    //ignore - the exception from the copy operation is
                    // more important
                }
            }
        }
    }

    private static void doubleChecksource(File a_source_name)
            throws IOException {
        if (a_source_name.isFile()) {
            // do nothing.
        } else { //this cannot happen because we have eliminated the source
            // directories in the previous if expression
            logger.error("FileCopy:" + " (bug?)source file is not a file: " + a_source_name);
            throw new IOException("FileCopy:" + " (bug?)source file is not a file: "
                    + a_source_name);
        }
    }

    /**
     * Generates name for a backup of a directory.
     *
     * @param source - the source file to make a backup of
     * @throws IOException - If a IO error occurs
     */
    public static String getBackupDirectory(String source)
            throws IOException {
        // Example: for source "data" it tries "data#", then "data#1", "data#2" and so on. It
        // returns the first name with no existing file, in the form given, not canonical. Nothing
        // is created.
        String rname = source + "#";
        int added_count = 1;
        File source_file = FileUtil.getCanonicalFileInstance(source);
        File target_file = FileUtil.getCanonicalFileInstance(rname);
        while (target_file.exists()) {
            rname = source + "#" + added_count;
            target_file = FileUtil.getCanonicalFileInstance(rname);
            added_count++;
        }
        return rname;
    }

}
