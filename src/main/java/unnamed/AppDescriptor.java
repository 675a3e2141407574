/*
 * Holds the descriptive data of one application as package-visible fields with no accessors: name,
 * vendor, JAR and JAD URLs, icon path, description and version.
 */
package unnamed;

import calrarel.CalraRel;

final class AppDescriptor {
   String appName = null;
   String vendor = null;
   String jarUrl = null;
   String jadUrl = null;
   String iconPath = null;
   String description = null;
   /**
    * Starts at -1 rather than 0, so an unset version differs from version 0.
    */
   int appVersion = -1;

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("af");
   }

   AppDescriptor() {
   }

   static {
      CalraRel.classLoaded("af");
   }
}
