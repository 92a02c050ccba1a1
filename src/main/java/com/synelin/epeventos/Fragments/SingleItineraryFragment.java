/*
 * Declares an empty class with no members or behaviour.
 */
package com.synelin.epeventos.Fragments;

public class SingleItineraryFragment {
}
