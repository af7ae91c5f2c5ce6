/*
 * Member-less annotation with default class retention, invisible to runtime reflection.
 */
package io.altazo.annotation;

public @interface Order {
}
