/*
 * ShiftsMapper relies on these names and on ordinals 0 to 2, so their order and spelling must stay
 * as they are.
 */
package app.profile3

/** A part of the day a shift can be worked in, named as the profile API sends it (ShiftTypes' three). */
enum class ShiftSlot {
    MORNING,
    AFTERNOON,
    EVENING,
}
