package oracle.javatools.data;

/** Host stand-in: an object that keeps its settings in a HashStructure. */
public interface PropertyStorage {
    HashStructure getProperties();
}
