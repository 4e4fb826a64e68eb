/*
 * Declares no members of its own; everything comes from its superinterface.
 */
package events3;

public interface Notifier extends U5.e_2 {
   
}
