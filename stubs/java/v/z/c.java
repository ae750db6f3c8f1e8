package v.z;

/**
 * Stand-in for kotlin.reflect.KClassifier under its obfuscated name.
 */
public interface c extends kotlin.reflect.KClassifier {
}
