/*
 * Declares no members of its own; it only extends SQLDelight's Transacter.
 */
package app.measurement;

import com.squareup.sqldelight.Transacter;

public interface BatchEntity extends Transacter {
}
