// Stand-in for the data binding mapper that the build of an app generates for BaseRecyclerViewAdapterHelper
// (io.github.cymchad 3.0.14, served without its data binding artifacts); the library has no layouts bound.
package com.chad.library;

import androidx.databinding.MergedDataBinderMapper;

/** A mapper with no mappers added binds no layout. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
