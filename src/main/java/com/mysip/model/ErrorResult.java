package com.mysip.model;

/**
 * Holds the error message that a parsed server reply carries.
 */
public class ErrorResult {
	public String errorMessage;
}
