/*
 * Implements the FileAccess operations on a com.motorola.io FileConnection opened through
 * Connector.open, handing each call straight to that connection. The path-taking constructor opens
 * the connection, while the no-argument constructor leaves it null, so only isClosed() and
 * listRoots() work on such an instance. listFiles() and listRoots() pass the returned names
 * through toBaseNames, so callers see only last path segments.
 */
package unnamed;

import com.motorola.io.FileConnection;
import com.motorola.io.FileSystemRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

import calrarel.CalraRel;

public final class ConnectorFileAccess extends FileAccess {
   /**
    * isClosed() only checks this for null; close() closes the connection but leaves the field set.
    */
   private FileConnection connection;

   public final boolean isClosed() {
      return this.connection == null;
   }

   public final String[] listFiles() {
      return toBaseNames(this.connection.list());
   }

   public final boolean exists() {
      return this.connection.exists();
   }

   public final long fileSize() {
      return this.connection.fileSize();
   }

   public final InputStream openInputStream() {
      return this.connection.openInputStream();
   }

   public final OutputStream openOutputStream() {
      return this.connection.openOutputStream();
   }

   public final OutputStream openOutputStreamAt(long offset) {
      return this.connection.openOutputStream(offset);
   }

   public final void close() {
      this.connection.close();
   }

   public final void delete() {
      this.connection.delete();
   }

   public final void create() {
      this.connection.create();
   }

   public final boolean isDirectory() {
      return this.connection.isDirectory();
   }

   public final boolean canRead() {
      return this.connection.canRead();
   }

   public final boolean canWrite() {
      return this.connection.canWrite();
   }

   public final boolean isHidden() {
      return this.connection.isHidden();
   }

   public final long lastModified() {
      return this.connection.lastModified();
   }

   public final void rename(String newName) {
      this.connection.rename(newName);
   }

   public final String[] listRoots() {
      return toBaseNames(FileSystemRegistry.listRoots());
   }

   public final long availableSize() {
      return this.connection.availableSize();
   }

   public ConnectorFileAccess(String pathName, int accessMode) throws IOException {
      // The field is always null on a new object, so the connection is always opened here;
      // accessMode goes through as the Connector mode, e.g. Connector.READ_WRITE from
      // FileAccess.resolveFileName.
      if (this.isClosed()) {
         this.connection = (FileConnection)Connector.open(pathName, accessMode);
      }

   }

   public ConnectorFileAccess() {
   }

   // Reduces each path to its last segment, keeping a trailing '/' on directories.
   private static final String[] toBaseNames(String[] fileNames) {
      // Rewrites the array in place and returns the same array. Example: "a/b/dir/" loses its
      // slash to "a/b/dir", is cut after the last '/' to "dir" and gets the slash back as "dir/";
      // "c/x.txt" becomes "x.txt"; a name with no '/' stays as it is.
      for(int index = 0; index < fileNames.length; ++index) {
         String path = fileNames[index];
         boolean isFile = !path.endsWith("/");
         if (!isFile) {
            path = path.substring(0, path.length() - 1);
         }

         for(int slashPos = path.length() - 1; slashPos >= 0; --slashPos) {
            if (path.charAt(slashPos) == '/') {
               path = path.substring(slashPos + 1, path.length());
               break;
            }
         }

         if (!isFile) {
            path = path + '/';
         }

         fileNames[index] = path;
      }

      return fileNames;
   }

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ab");
   }

   static {
      CalraRel.classLoaded("ab");
   }
}
