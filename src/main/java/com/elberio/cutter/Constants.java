/*
 * Empty final class; it declares no members.
 */
package com.elberio.cutter;

public final class Constants {
}
