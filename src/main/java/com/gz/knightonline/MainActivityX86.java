package com.gz.knightonline;

/**
 * The main screen on x86 devices; MainActivity hands over to it there.
 */
public class MainActivityX86 extends MainActivity {
}
