/*
 * Supplies ApiJobDetailMapper instances: create returns one shared factory held in a lazily loaded
 * holder class, while each get or newInstance call builds a new mapper.
 */
package com.dorvodex.android.features.jobdetail.data.network.mapper;

import dagger.internal.Provider;

public final class ApiJobDetailMapper_Factory implements Provider {
   public static ApiJobDetailMapper_Factory create() {
      return ApiJobDetailMapper_Factory.InstanceHolder.INSTANCE;
   }

   public static ApiJobDetailMapper newInstance() {
      return new ApiJobDetailMapper();
   }

   @Override
   public ApiJobDetailMapper get() {
      return newInstance();
   }

   private static final class InstanceHolder {
      static final ApiJobDetailMapper_Factory INSTANCE = new ApiJobDetailMapper_Factory();
   }
}
