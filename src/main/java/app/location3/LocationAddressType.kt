/*
 * Lists eight kinds of location address; the companion object is empty.
 */
package app.location3

enum class LocationAddressType {
  AddressType,
  StreetType,
  CountryType,
  RegionType,
  SubRegionType,
  MunicipalityType,
  NeighborhoodType,
  PointOfInterestType;

  companion object
}
