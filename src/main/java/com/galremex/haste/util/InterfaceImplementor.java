/*
 * Generates Java source for a stub class that implements a given interface, and runs from the
 * command line. main loads the named interface, builds an InterfaceImplementor and writes
 * My<Name>Impl.java into the working directory, refusing to overwrite an existing file.
 * writeImplementedInterface assembles the text from the helper methods below. Method generation
 * also fills the shared imports table, so the import block can only be built after the methods.
 * Each generated method names its parameters param0, param1 and so on, and its body returns false,
 * -1 cast to the type, or null.
 */
package com.galremex.haste.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

public class InterfaceImplementor
{
  public static final String ERROR_MSG =
    "You must supply a java interface";


  /**
   * The interface being implemented; read again when methods are collected.
   */
  Class sourceClass;
  String className;
  /**
   * The interface's canonical name, used in the implements clause and as the first import.
   */
  String face;
  /**
   * Maps each name to itself, so the Hashtable acts as a set. The constructor and method
   * generation fill it, and getImports reads it.
   */
  Hashtable imports;


  /**
   * Exit codes tell the failures apart: 1 for a wrong argument count, 2 for an unknown class, 3
   * for a non-interface, 4 when the output file exists, 5 when it cannot be opened and 6 on a
   * write error. Each System.exit in a catch ends the run, so clazz and implementor are set past
   * their try blocks.
   */
  public static void main(String[] args) {
    if (args.length != 1) {
      System.err.println(ERROR_MSG);
      System.exit(1);
    }

    Class clazz = null;
    try {
      clazz = Class.forName(args[0]);
    }
    catch (ClassNotFoundException ex) {
      System.err.println(ERROR_MSG + " [" + args[0] + "]");
      System.err.println(ex.getMessage());
      System.exit(2);
    }

    InterfaceImplementor implementor = null;
    try {
      implementor = new InterfaceImplementor(clazz);
    }
    catch (IllegalArgumentException ex) {
      System.err.println(ERROR_MSG + " [" + args[0] + "]");
      System.err.println(ex.getMessage());
      System.exit(3);
    }


    // The file goes in the working directory under the generated class name, e.g. MyListImpl.java
    // for java.util.List.
    File file = new File(implementor.getClassName() + ".java");

    if (file.exists()) {
      System.err.println("File [" + implementor.getClassName() + ".java]"
                         + " already exists");
      System.exit(4);
    }

    try {
      FileOutputStream fout = new FileOutputStream(file);
      implementor.writeImplementedInterface(fout);
      System.out.println("Creating output file [" + implementor.getClassName() +
                         ".java]");

      fout.close();
    }

    catch (FileNotFoundException ex) {
      System.err.println(ex.getMessage());
      System.exit(5);
    }
    catch (IOException ex) {
      System.err.println(ex.getMessage());
      System.exit(6);
    }



  }

  public InterfaceImplementor(Class clazz)
     throws IllegalArgumentException {
    if (clazz == null) {
      throw new IllegalArgumentException("Class was null");
    }

    if (!clazz.isInterface()) {
      throw new IllegalArgumentException("Class was not an interface");
    }


    sourceClass = clazz;
    // Keeps the whole name when it has no dot, so a default-package interface Foo yields
    // "MyFooImpl".
    face = clazz.getCanonicalName();
    className = face;
    if (face.indexOf('.') != -1) {
      className = face.substring(face.lastIndexOf('.') + 1);
    }

    // Example: com.x.Foo gives face com.x.Foo and className MyFooImpl.
    className = "My" + className + "Impl";
    // Seeds the import set with the interface itself.
    imports = new Hashtable();
    imports.put(face, face);
  }


  public String getClassName() {
    return className;
  }


  public void writeImplementedInterface(OutputStream stream)
    throws IllegalArgumentException, IOException {
    if (stream == null) {
      throw new IllegalArgumentException("stream is null");
    }

    // Flushed but never closed; the caller owns the stream. A PrintWriter swallows write errors,
    // so they are checked for after the flush.
    PrintWriter writer = new PrintWriter(stream);
    String master = "";

    // The body is built first because getMethods fills the imports table as it writes each method;
    // the imports and then the header are prepended afterwards.
    master += getClassDeclaration();
    master += getConstructor();
    master += getMethods();
    master += "}";
    master = getImports() + master;
    master = getHeader() + master;
    writer.print(master);
    writer.flush();
    if (writer.checkError()) {
      throw new IOException("Could not write the stub");
    }


  }



  /**
   * The output has only a commented package placeholder and no package declaration, so the class
   * lands in the default package unless it is edited.
   */
  String getHeader() {
    return "//package\n\n/**\n" +
           "* THIS FILE WAS GENERATED\n" +
           "*\n" +
           "* @version\n*/\n\n";
  }


  String getImports() {

    Enumeration keys = imports.keys();

    Hashtable simpleNames = new Hashtable();
    String str = "";

    // Hashtable order is unspecified, so import order varies between runs. Types are written with
    // full names, so a default-package type, or a second type of an imported simple name, is left
    // out.
    while (keys.hasMoreElements()) {
      String name = (String) keys.nextElement();
      String simpleName = name.substring(name.lastIndexOf('.') + 1);
      if (name.indexOf('.') != -1 && !simpleNames.containsKey(simpleName)) {
        simpleNames.put(simpleName, name);
        str += "import " + name + ";\n";
      }
    }

    // A blank line separates the imports from the class declaration.
    str += "\n";

    return str;
  }


  String getClassDeclaration() {

    // The interface is named in full, so this clause needs no import. Example: public class
    // MyFooImpl implements com.x.Foo {
    return "public class " + className + " implements " + face + " {\n\n";
  }



  String getConstructor() {

    return "public " + className + "() {}\n";


  }


  String getMethods() {

    // Keys are method signatures, values the generated method texts; their order in the output is
    // unspecified.
    Hashtable methods = new Hashtable();
    getMethods(methods,sourceClass);

    Enumeration texts = methods.elements();

    String str = "";

    // Texts are joined as stored; each already ends in an extra newline added by getMethods.
    while (texts.hasMoreElements()) {
      str += texts.nextElement();
    }

    return str;
  }



  /**
   * Recurses into superinterfaces. Methods are keyed by name and parameter types, so a signature
   * redeclared in a superinterface is emitted only once, as the subinterface, seen first, declares
   * it (its throws clause may be narrower, its return type covariant).
   */
  void getMethods(Hashtable hash, Class clazz) {
    // getDeclaredMethods gives only this interface's own methods; inherited ones come from the
    // recursion below.
    Method[] methods = clazz.getDeclaredMethods();

    String str = "";

    for (int i = 0; i < methods.length; i++) {
       // The key joins the name with the list's text of parameter classes, e.g. foo[class
       // java.lang.String, int].
       String signature = methods[i].getName()
                          + Arrays.asList(methods[i].getParameterTypes());
       if (!hash.containsKey(signature)) {
         str = getMethod(methods[i]) + "\n";
         hash.put(signature, str);
       }
    }

    Class[] interfaces = clazz.getInterfaces();

    for (int i = 0; i < interfaces.length; i++) {
       getMethods(hash, interfaces[i]);
    }
  }


  /**
   * Builds the text up to the opening brace. Example: int foo(String[] a, long b) throws
   * IOException yields public int foo(java.lang.String[] param0, long param1) throws
   * java.io.IOException {
   */
  String getMethodDeclaration(Method m) {

    String str = "";

    str += "public ";


    str += getClassName(m.getReturnType()) + " " + m.getName() + "(";


    Class[] params = m.getParameterTypes();

    for (int i = 0; i < params.length; i++) {
      // Only non-primitive parameter types are recorded for import, with arrays reduced to their
      // element type.
      if (!params[i].isPrimitive()) {
         Object obj = getImportString(params[i]);

         imports.put(obj,obj);
      }
      if (i == params.length - 1) {
        str += getClassName(params[i]) + " param" + i;
      }
      else {
        str += getClassName(params[i]) + " param" + i + ", ";
      }
    }

     // Exception types are written by full name and are not added to the imports.
     Class[] exceptions = m.getExceptionTypes();
     str += ") ";
     if ( exceptions.length > 0 ) {
        str += "throws ";
     }
     for ( int i = 0; i < exceptions.length; i++ ) {
       str += (getClassName(exceptions[i]));
       if ( i < exceptions.length-1 ) {
           str += ", ";
       }
     }
     str += " {\n";

     return str;
  }


  /**
   * Peels off array dimensions, takes the element's canonical name and adds one [] per dimension,
   * so int[][] comes back as int[][].
   */
  String getClassName(Class c) {
    int amount = 0;
    while (c.isArray()) {
      c = c.getComponentType();
      amount++;
    }


    // The canonical name writes a nested type as Outer.Inner, not Outer$Inner.
    String name = c.getCanonicalName();
    for (int i = 0; i < amount; i++) {
      name = name + "[]";
    }

    return name;
  }


  /**
   * Returns the name to record in the imports table for a type, after reducing an array to its
   * element type.
   */
  String getImportString(Class c) {
    while (c.isArray()) {
      c = c.getComponentType();
    }

    // Primitives map to wrapper class names.
    if (c.isPrimitive()) {
       if (c == boolean.class) {
         return Boolean.class.getName();
       }
       if (c == char.class) {
         return Character.class.getName();
       }

       if (c == byte.class) {
         return Byte.class.getName();
       }

       if (c == short.class) {
         return Short.class.getName();
       }

       if (c == int.class) {
         return Integer.class.getName();
       }

       if (c == long.class) {
         return Long.class.getName();
       }

       if (c == float.class) {
         return Float.class.getName();
       }

       if (c == double.class) {
         return Double.class.getName();
       }

       // if we got here it must be void, we
       // can probable ignore this, but just in case
       return Void.class.getName();

    }

    // Reference types use the canonical name, as the constructor does when it records the
    // interface.
    return c.getCanonicalName();
  }


    /**
     * Appends a body to the declaration. A boolean return gives false, and other primitives give
     * -1 cast to the type, which for char is the value 65535. A void method gets no return, and
     * any reference type returns null and has its type recorded for import.
     */
    String getMethod(Method m) {

      Class returnType = m.getReturnType();
    String str = getMethodDeclaration(m);


    if (returnType.isPrimitive()) {
       if (returnType == boolean.class) {
          str += "return false;\n";
       }
       else if (returnType == char.class) {
          str += "return (char) -1;\n";
       }
       else if (returnType == byte.class) {
          str += "return (byte) -1;\n";
       }
       else if (returnType == short.class) {
          str += "return (short) -1;\n";
       }
       else if (returnType == int.class) {
          str += "return -1;\n";
       }
       else if (returnType == long.class) {
          str += "return (long) -1;\n";
       }
       else if (returnType == float.class) {
          str += "return (float) -1;\n";
       }
       else if (returnType == double.class) {
          str += "return (double) -1;\n";
       }
       //ignore void class
    }
    else {
      str += "return null;\n";
      Object obj = getImportString(returnType);
      imports.put(obj,obj);
    }

    str += "}\n";

    return str;
  }



}
