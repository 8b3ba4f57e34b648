// Stand-in for the Flutter embedding's view: only its render modes are used.
package io.flutter.embedding.android;

public class FlutterView {
    public enum RenderMode { surface, texture }
}
