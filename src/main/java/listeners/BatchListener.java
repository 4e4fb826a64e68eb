/*
 * Callback contract that receives one Batch per onBatch call.
 */
package listeners;

import items.Batch;

public interface BatchListener {

    void onBatch(Batch input);
}
