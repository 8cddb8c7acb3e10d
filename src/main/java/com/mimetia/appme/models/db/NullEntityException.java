package com.mimetia.appme.models.db;

/**
 * Unchecked exception built with one fixed detail message, signalling a null entity.
 */
public class NullEntityException extends RuntimeException {
	private final static String DETAIL_TEXT = "Entityがnullです";

	public NullEntityException() {
		super(DETAIL_TEXT);
	}
}
