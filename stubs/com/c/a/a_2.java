/*
 * Stand-in for a crash-reporting kit under its short name (a_2); see a.a.a.a.c.
 */
package com.c.a;

public class a_2 {
}
