/*
 * A singly linked list node holding a short code and a String label; next starts null and is
 * linked by assigning it directly.
 */
package unnamed;

import calrarel.CalraRel;

public final class ListNode {
   public ListNode next = null;
   public short code;
   public String label;

   public ListNode(short code, String label) {
      this.code = code;
      this.label = label;
   }

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ad");
   }

   static {
      CalraRel.classLoaded("ad");
   }
}
