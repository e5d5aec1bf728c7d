/*
 * Declares an empty package-private class with no members.
 */
package com.talbeto.android.adapter;

class Placeholder {}
