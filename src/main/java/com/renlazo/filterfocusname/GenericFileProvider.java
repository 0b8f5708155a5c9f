/*
 * Subclasses FileProvider and adds no behaviour to its parent.
 */
package com.renlazo.filterfocusname;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
