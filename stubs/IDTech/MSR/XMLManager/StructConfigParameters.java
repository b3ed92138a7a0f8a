// Stand-in for the IDTech uniMag card reader SDK (not served by Maven Central): the settings an
// auto-configuration found.
package IDTech.MSR.XMLManager;

public class StructConfigParameters {
}
