package com.mr.Aser.util;

import java.util.Comparator;

/** A comparator over list entries, e.g. ReverseChengJiao for deals. */
public interface ReverseClass extends Comparator<Object> {
}
