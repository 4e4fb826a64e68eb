/*
 * Callback contract that receives one Item per onItem call.
 */
package listeners;

import items.Item;

public interface ItemListener {

   void onItem(Item item);
}
