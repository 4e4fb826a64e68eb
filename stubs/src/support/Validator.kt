// Stands in for the Hubble SDK's event validator (the Hubble client library is not served); the
// event source holds it.
package support

class Validator
