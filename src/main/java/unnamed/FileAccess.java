package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;

import calrarel.CalraRel;

abstract class FileAccess {
   abstract boolean isClosed();

   abstract String[] listFiles() throws IOException;

   abstract boolean exists();

   abstract long fileSize() throws IOException;

   abstract InputStream openInputStream() throws IOException;

   abstract OutputStream openOutputStream() throws IOException;

   abstract OutputStream openOutputStreamAt(long offset) throws IOException;

   abstract void close() throws IOException;

   abstract void delete() throws IOException;

   abstract void create() throws IOException;

   abstract boolean isDirectory();

   abstract boolean canRead();

   abstract boolean canWrite();

   abstract boolean isHidden();

   abstract long lastModified();

   abstract void rename(String newName) throws IOException;

   abstract String[] listRoots();

   abstract long availableSize();

   /**
    * Returns the name to use under basePath, or throws Exception("exist") when the file exists and
    * renameIfExists is false. With renameIfExists, an existing "a.txt" leads to trying "a[1].txt",
    * then "a[2].txt", and so on until one is absent, and createRenamed then creates it. When
    * request is a PendingRequest, the last open handle goes into its file field instead of being
    * closed.
    */
   public static String resolveFileName(String basePath, String fileName, boolean createRenamed, boolean renameIfExists, Object request) {
      try {
         FileAccess tempFileAccess = null;
         String resultName = fileName;
         String currentFileName = fileName;
         int errorCount = 0;
         boolean fileExists = false;

         boolean fileCheckCompleted;
         // The loop repeats only after an exception. The first two failures replace the name with
         // generateName, and the third switches to a fallback. A fourth failure computes the
         // fallback again and ends the loop, which returns that name.
         do {
            try {
               tempFileAccess = openFile(basePath + currentFileName, Connector.READ_WRITE);
               // A null handle, which openFile returns for an unhandled fileApiType, counts as a
               // finished check and returns the current name.
               if (tempFileAccess != null && tempFileAccess.exists()) {
                  if (renameIfExists) {
                     tempFileAccess.close();
                     // Each try numbers currentFileName itself, so numbers do not pile up:
                     // "a[1].txt" then "a[2].txt", never "a[1][2].txt".
                     int counter = 1;

                     do {
                        tempFileAccess = null;
                        resultName = appendBeforeExtension(currentFileName, "[" + counter++ + "]");
                        tempFileAccess = openFile(basePath + resultName, Connector.READ_WRITE);
                        if (!tempFileAccess.exists()) {
                           break;
                        }

                        tempFileAccess.close();
                     } while(true);

                     if (createRenamed) {
                        tempFileAccess.create();
                     }
                  } else {
                     fileExists = true;
                  }
               }

               fileCheckCompleted = true;
            } catch (Exception ex) {
               ++errorCount;
               fileCheckCompleted = false;
               if (errorCount > 3) {
                  fileCheckCompleted = true;
               }

               if (errorCount < 3) {
                  resultName = currentFileName = generateName(currentFileName);
               } else {
                  String fallbackName = unknownFileName();
                  String fileExtension = extensionOf(currentFileName, '.');
                  String newName;
                  // For .jad or .jar in any case, the extension is folded into the name, so
                  // "x.jar" becomes "x_jar". Other extensions, or none, take unknownFileName().
                  if (fileExtension != null && fileExtension.length() >= 1) {
                     if (!fileExtension.toLowerCase().equals(".jad") && !fileExtension.toLowerCase().equals(".jar")) {
                        newName = fallbackName;
                     } else {
                        String extensionSuffix = "_" + fileExtension.substring(1, fileExtension.length());
                        int dotIndex = currentFileName.indexOf(fileExtension);
                        newName = currentFileName.substring(0, dotIndex) + extensionSuffix;
                     }
                  } else {
                     newName = fallbackName;
                  }

                  currentFileName = newName;
                  resultName = newName;
               }
            }

            // Runs after success and failure alike. A handle that reports open goes to the
            // PendingRequest and is otherwise closed; a failure while closing only drops the
            // reference.
            try {
               if (tempFileAccess != null && !tempFileAccess.isClosed()) {
                  if (request != null && request instanceof PendingRequest) {
                     ((PendingRequest)request).file = tempFileAccess;
                  } else {
                     tempFileAccess.close();
                     tempFileAccess = null;
                  }
               }
            } catch (Exception ex) {
               tempFileAccess = null;
            }
         } while(!fileExists && !fileCheckCompleted);

         if (fileExists) {
            throw new Exception("exist");
         } else {
            return resultName;
         }
      } catch (Throwable thrown) {
         // Rethrows the caught Throwable unchanged, including the checked "exist" exception,
         // although the method declares none.
         throw FileAccess.<RuntimeException>rethrow(thrown);
      }
   }

   public static final String unknownFileName() {
      // The (byte) cast keeps the low 8 bits as -128..127, and adding 255 then taking % 255 gives
      // 0..254. Example: low byte 0x85 is -123, and (-123 + 255) % 255 = 132, so the result is
      // "unknow_file_[132]".
      int systemTimeResult = ((byte)System.currentTimeMillis() + 255) % 255;
      return "unknow_file_[" + systemTimeResult + ']';
   }

   public static final String generateName(String input) {
      // "doc.txt" gives "name_unknow_file_[17].txt"; a null input ends in "unknowed" from
      // extensionOf.
      return "name_" + unknownFileName() + extensionOf(input, '.');
   }

   /**
    * Inserts append before the last '.', so ("a.b.txt", "[1]") gives "a.b[1].txt"; with no '.' it
    * is added at the end.
    */
   private static final String appendBeforeExtension(String input, String append) {
      if (input.indexOf('.') == -1) {
         return input + append;
      } else {
         for(int index = input.length() - 1; index >= 0; --index) {
            if (input.charAt(index) == '.') {
               return input.substring(0, index) + append + input.substring(index, input.length());
            }
         }

         return input + append;
      }
   }

   public static FileAccess openFile(String fileName, int accessMode) throws IOException {
      StringBuffer strBuff = new StringBuffer();
      String fileProtocol = "file://";
      if (fileName != null) {
         strBuff.append(fileProtocol);
         if (!fileName.startsWith("/")) {
            strBuff.append('/');
         }

         strBuff.append(fileName);
         fileName = strBuff.toString();
      }

      FileAccess fileAccess = null;
      switch(BrowserContext.fileApiType) {
         case 0:
            if (fileName != null) {
               fileAccess = new FileHandle(fileName, accessMode);
            } else {
               fileAccess = new FileHandle();
            }
            break;
         case 1:
            if (fileName != null) {
               fileAccess = new ConnectorFileAccess(fileName, accessMode);
            } else {
               fileAccess = new ConnectorFileAccess();
            }
            break;
         case 2:
            if (fileName != null) {
               fileAccess = new GenericFileAccess(fileName, accessMode);
            } else {
               fileAccess = new GenericFileAccess();
            }
      }

      return fileAccess;
   }

   public static String[] enumerationToArray(Enumeration src) {
      Vector temp = new Vector();

      while(src.hasMoreElements()) {
         temp.addElement(src.nextElement());
      }

      String[] tempResult = new String[temp.size()];
      temp.copyInto(tempResult);
      return tempResult;
   }

   /**
    * Returns the text from the last '.' (character 46) onward, dot included, cut at the last
    * non-alphanumeric character after the dot. It returns "" when there is no dot and "unknowed"
    * for null. Example: "f.tar-gz" gives ".tar".
    */
   private static String extensionOf(String inputPath, char separator) {
      String extension = "";
      if (inputPath == null) {
         return "unknowed";
      } else {
         int dotPosition = 0;
         if ((dotPosition = inputPath.lastIndexOf(46)) >= 0 && dotPosition < inputPath.length()) {
            try {
               extension = inputPath.substring(dotPosition, inputPath.length());
            } catch (Exception ex) {
               ;                       
            }
         }

         int invalidPos = 0;

         for(int index = 0; index < extension.length(); ++index) {
            if ((extension.charAt(index) < '0' || extension.charAt(index) > '9') && (extension.charAt(index) < 'A' || extension.charAt(index) > 'Z') && (extension.charAt(index) < 'a' || extension.charAt(index) > 'z')) {
               invalidPos = index;
            }
         }

         if (invalidPos > 0) {
            extension = extension.substring(0, invalidPos);
         }

         return extension;
      }
   }

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ae");
   }

   public FileAccess() {
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      CalraRel.classLoaded("ae");
   }
}
