/*
 * Declares Watch, an empty class with no members or state.
 */
package co.ixsavan.vieted.entities

class Watch
