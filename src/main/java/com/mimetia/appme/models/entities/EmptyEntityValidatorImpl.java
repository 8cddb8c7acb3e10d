/*
 * Lets a group of entries report whether it holds none.
 */
package com.mimetia.appme.models.entities;

public interface EmptyEntityValidatorImpl {
    boolean isEmpty();
}
