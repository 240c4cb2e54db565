// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): the module the app's component names;
// the project binds no repository of the frame's.
package com.king.frame.mvvmframe.di.module

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule
