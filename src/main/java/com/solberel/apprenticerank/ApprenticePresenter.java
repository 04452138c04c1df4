/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.solberel.apprenticerank;

public class ApprenticePresenter {
}
