/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talbeto.android.adapter;

class Placeholder2 {
}
