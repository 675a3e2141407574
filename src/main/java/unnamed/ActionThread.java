/*
 * Runs one operation of a task on a separate thread: the constructor stores an action code and a
 * target object, and run() picks the call from the target's runtime type plus that code.
 * StorageTask, TransferTask, ActionHandler and BrowserContext targets each accept their own codes.
 * A type or code that matches no branch makes run() return without doing anything.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionThread extends Thread {
   private int action = 0;
   /**
    * Tested only with instanceof in run(), so a null target or a target of any other type does
    * nothing.
    */
   private Object target = null;

   public final void run() {
      if (this.target instanceof StorageTask) {
         StorageTask storageTask = (StorageTask)this.target;
         switch(this.action) {
            case 0:
               storageTask.process();
               return;
            case 1:
               storageTask.complete();
         }

      } else if (this.target instanceof TransferTask) {
         TransferTask transferTask = (TransferTask)this.target;
         switch(this.action) {
            case 0:
               transferTask.beginTransfer();
               return;
            case 1:
               transferTask.continueTransfer();
               return;
            case 2:
               transferTask.endTransfer();
         }

      } else if (this.target instanceof ActionHandler) {
         switch(this.action) {
            case 0:
               // ActionHandler code 0 and 1 and BrowserContext code 0 call static methods, so the
               // target instance only selects the branch here.
               ActionHandler.startBackgroundWork();
               return;
            case 1:
               ActionHandler.stopBackgroundWork();
         }

      } else {
         if (this.target instanceof BrowserContext) {
            BrowserContext context = (BrowserContext)this.target;
            switch(this.action) {
               case 0:
                  BrowserContext.runStartup();
                  return;
               case 2:
                  context.runWorker();
            }
         }

      }
   }

   public ActionThread(int actionCode, Object targetObject) {
      this.action = actionCode;
      this.target = targetObject;
   }

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ac");
   }

   static {
      CalraRel.classLoaded("ac");
   }
}
