/*
 * Extends the support-library FileProvider with no added behaviour, so it serves files exactly as
 * its parent does.
 */
package com.galneza.component;

import android.support.v4.content.FileProvider;

public class SjFileProvider extends FileProvider {}
