/*
 * An empty class with no fields or methods, holding no state.
 */
package com.syreren.model.dyncontent;

public class DynamicPageListContent
{
}
