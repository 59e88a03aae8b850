package com.galremex.haste.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Takes class specified on command-line and spits out Narc file for that class.
 * if classToNarc has package "foo.bar.baz" and class name "ClassToNarc" then 
 * file generated has a class with name "ClassToNarcNarc" placed in package
 * "foo.bar.baz".
 * 
 */
public class NarcGenerator {
  public static final String USAGE_MSG = "java NarcGenerator classToNarc";
  public static final String NARC_SUFFIX = "Narc";
  public static final String INTERNAL_IVAR = "narc";

  Class sourceClass;
  Hashtable imports;
  String narcName;
  
  /**
   * Main method.<br>
   * <br>
   * USAGE: java NarcGenerator className
   * 
   * @param args 
   */
  public static void main(String[] args) 
    throws Throwable {
      
    Class clazz = null;      // holds target class (the one being narcd)
    NarcGenerator gen = null;
    File file = null;
    FileOutputStream fout = null;
    
    if (args.length != 1) {
      System.err.println("Usage: " + USAGE_MSG);
      System.exit(1);      
    }
    
    try {
      // Each failure exits with its own status, from 1 to 6, so clazz and gen are never null past
      // these blocks.
      clazz = Class.forName(args[0]);
    } catch (ClassNotFoundException ex) {
      System.err.println( "Class [" + args[0] + "] not found.\n" + 
                          "Usage: " + USAGE_MSG);
      System.err.println(ex.getMessage());
      System.exit(2);
    }
    
    try {
      gen = new NarcGenerator(clazz);
    } catch (IllegalArgumentException ex) {
      System.err.println( "Class [" + args[0] + "] not narcable.\n" + 
                          "Usage: " + USAGE_MSG);
      System.err.println(ex.getMessage());
      System.exit(3);
    }
    
    // The file goes in the current directory, not a package directory, and an existing file is
    // never overwritten.
    file = new File(gen.getNarcName() + ".java");
    if (file.exists()) {
      System.err.println("File [" + gen.getNarcName() + ".java] already exists");
      System.exit(4);
    }

    try {
      fout = new FileOutputStream(file);
      gen.writeNarc(fout);
      
      System.out.println("Creating output file [" + gen.getNarcName() + ".java]");
      fout.close();
    } catch (FileNotFoundException ex) {
      System.err.println(ex.getMessage());
      System.exit(5);
    } catch (IOException ex) {
      System.err.println(ex.getMessage());
      System.exit(6);
    }
  }  
  
  /**
   * Constructor for a narc generator.<br>
   * <br>
   * @param tellOnMe the class on which to generate a Narc
   * @exception IllegalArgumentException thrown if the argument class is null
   */
  public NarcGenerator(Class tellOnMe) throws IllegalArgumentException {
    if (tellOnMe == null) {
      throw new IllegalArgumentException("Argument was null");
    }
    sourceClass = tellOnMe;
    String originalName = sourceClass.getName();
    narcName = originalName;
    if (originalName.indexOf('.') != -1) {
      // Only the simple name is kept, so "foo.bar.Baz" gives "BazNarc" and "Baz" in the default
      // package gives the same.
      narcName = originalName.substring(originalName.lastIndexOf('.') + 1);
    }
    narcName += NARC_SUFFIX;
    // Keys are import names; the values are placeholders and are never read.
    imports = new Hashtable();   // using hashtable because of key-uniqueness
  }
  
  /**
   * Writes a narc file of the class (if allowed) to the specified stream.<br>
   * <br>
   * @param stream output stream
   */
  public void writeNarc(OutputStream stream) throws IllegalArgumentException, IOException {
    if (stream == null) {
      throw new IllegalArgumentException("stream is null");
    }

    PrintWriter writer = new PrintWriter(stream);
    // Fields must be collected before the import line is built, because generateFields is what
    // fills the imports table.
    String master = getNarcMethods(generateFields());
   
    // order is important if you want it to look pretty
    master = getPackageLine() +
             getImportLine() + 
             getCommentLine() +
             getClassDefinitionLine() +
             getConstructorLine() + 
             master + "\n}";
    
    // The writer is flushed but not closed, so the caller keeps ownership of the stream; main
    // closes it. A PrintWriter swallows write errors, so they are checked for here.
    writer.print(master);
    writer.flush();
    if (writer.checkError()) {
      throw new IOException("Could not write the narc");
    }
  }
  
  /**
   * Get the name of the narc class.<br>
   * <br>
   * @return String representing the name
   */
  public String getNarcName() {
    return narcName;
  }
  

  /**
   * Get the package definition line for the narc file.<br>
   * <br>
   * @return String containing the package definition line, line terminated;
   * empty for the default package
   */
  String getPackageLine() {
    String packageName = getPackageName(sourceClass);
    if (packageName.length() == 0) {
      return "";
    }
    return "package " + packageName + ";\n\n";
  }
  
  /**
   * Gets the import lines for the narc file.<br>
   * <br>
   * @return String containing the import lines, each line terminated
   */
  String getImportLine() {
    // Import order also follows Hashtable enumeration, and the trailing blank line is added even
    // when there are no imports.
    Enumeration keys = imports.keys();
    Hashtable simpleNames = new Hashtable();
    String result = "";
    
    // Types are written with full names, so a default-package type, or a second type of an
    // imported simple name, is left out.
    while (keys.hasMoreElements()) {
      String name = (String)keys.nextElement();
      String simpleName = name.substring(name.lastIndexOf('.') + 1);
      if (name.indexOf('.') != -1 && !simpleNames.containsKey(simpleName)) {
        simpleNames.put(simpleName, name);
        result += "import " + name + ";\n";
      }
    }
    
    result += "\n";
    return result;
  }
  
  /**
   * Gets the little auto-generated comment line at top of narc file.<br>
   * <br>
   * @return the string to print out
   */
   String getCommentLine() {
    return ("/**\n" +
            "* THIS FILE WAS GENERATED\n" +
            "*\n" +
            "* @version\n" +
            "*/\n\n");
  }
  
  /**
   * Gets the class definition line.<br>
   * <br>
   * @return String containing the class definition line, line terminated (but 
   * not period terminated).
   */
  String getClassDefinitionLine() {
    return "public class " + getNarcName() + " {\n\n";
  }
  
  /**
   * Gets the constructor line.<br>
   * <br>
   * @return String containing the constructor line, line terminated (but not 
   * period terminated)
   */
  String getConstructorLine() {
    // The wrapped instance is held in a field named by INTERNAL_IVAR and set only by this
    // constructor.
    return "\n" + getClassName(sourceClass) + " " + INTERNAL_IVAR + ";\n\n" + 
           "public " + getNarcName() + "(" + getClassName(sourceClass) + 
           " " + INTERNAL_IVAR +  ") {\n" + "\t" + "this." + INTERNAL_IVAR + 
           " = " + INTERNAL_IVAR +  ";\n" + "}\n";
  }
  
  /**
   * <pre>
   * Depending on the type of the field and its array dimension, method
   * gets the correct import string.
   * Arrays are reduced to their component type, and a primitive component
   * type is mapped to its wrapper class.
   * </pre>
   * <br>
   * @param c the field type
   * @return the import needed for the field
   */
  String getImportString(Class c) {
    // int[][] and int[] both reduce to int, which then maps to java.lang.Integer.
    while(c.isArray()) {
      c = c.getComponentType();
    }
    
    if(c.isPrimitive()) {
      if(c == boolean.class) {
        return Boolean.class.getName();
      } else if(c == char.class) {
        return Character.class.getName();
      } else if(c == byte.class) {
        return Byte.class.getName();
      } else if(c == short.class) {
        return Short.class.getName();
      } else if(c == int.class) {
        return Integer.class.getName();
      } else if(c == long.class) {
        return Long.class.getName();
      } else if(c == float.class) {
        return Float.class.getName();
      } else if(c == double.class) {
        return Double.class.getName();
      } else { // for void
        return Void.class.getName();
      }
    }
    
    return c.getCanonicalName();
  }
  
  /**
   * Get full class name.<br>
   * <br>
   * <pre>
   * Array dimension information of O(n^2)
   * </pre>
   * @param c the class
   * @return String containing the class name
   */
  String getClassName(Class c) {
    int amount = 0;
    
    // Counts dimensions so the source form can be rebuilt: int[][] gives amount 2 and "int[][]".
    while(c.isArray()) {
      c = c.getComponentType();
      amount++;
    }
    
    // The canonical name writes a nested class as Outer.Inner, not Outer$Inner.
    String name = c.getCanonicalName();
    for(int i = 0; i < amount; i++) {
      name += "[]";
    }
    
    return name;
  }
  
  /**
   * Get the name of the "get" method that would reflect the specified field.<br>
   * <br>
   * For foo, "fooName" would yield "getFooName"
   * @param field the field to mimic
   * @return String containing the "get" version
   */
  String getNarcedMethodName(Field field) {
    String methodName = "get";
    String name = field.getName();
    

    // Only the first character is upper-cased, so "x" yields "getX".
    methodName += new String(new char[]{name.charAt(0)}).toUpperCase();
       
    try {
      methodName += name.substring(1);
    } catch(StringIndexOutOfBoundsException ex) {
      // do nothing
    }
    
    return methodName;
  }
  
  /**
   * Get mirror method of the field.<br>
   * <br>
   * @param field the field
   * @return the narcd version of the method
   */
  String getNarcMethod(Field field) {
    // The getter returns the field's own type, arrays included, and reads it through the narc
    // field set in the constructor.
    return "public " + getClassName(field.getType()) + " " + 
           getNarcedMethodName(field) + "() {\n" +
           "\t" + "return " + INTERNAL_IVAR + "." + field.getName() + ";\n" +
           "}\n";
  }
  
  /**
   * Get narcd methods for the specified fields.<br>
   * 
   * @param hashtable fields keyed by field name
   * @return string representing the all the methods
   */
  String getNarcMethods(Hashtable hashtable) {
    String result = "";
    // Methods come out in Hashtable enumeration order, which need not match declaration order.
    Enumeration keys = hashtable.keys();
    
    while(keys.hasMoreElements()) {
      result += getNarcMethod((Field)hashtable.get(keys.nextElement()));
    }
    
    return result;
  }
  
  /**
   * Get the package of the class.<br>
   * <br>
   * <pre>
   * getName returns the fully qualified name, e.g. "foo.bar.baz.Name";
   * everything before the last period is the package
   * </pre>
   * @param c the class
   * @return String containing the package for the class, does not end with
   * period.
   */
  String getPackageName(Class c) {
    String name = c.getName();

    int index = name.lastIndexOf('.');
    if(index > -1) {
      name = name.substring(0, index);
    } else {
      name = "";  // default package
    }
    
    return name;
  }
  
  /**
   * Generate the fields of the class.<br>
   * <br>
   * 
   * <pre>
   * Fields of the source class and all its superclasses should be included if
   * they were visible to the subclasses.  That is defined to be protected,
   * public or package level access.  Fields defined in interfaces are always
   * public.
   * 
   * However, superclasses and interfaces in different packages are skipped
   * entirely.
   * </pre>
   * <br>
   * @return Hashtable representing the fields
   */
  Hashtable generateFields() {
    Hashtable table = new Hashtable();
    generateFields(table, sourceClass);
     
    return table;
  }
  
  void generateFields(Hashtable table, Class clazz) {
    // must check on package because some fields may be package level 
    // access.  And those wouldn't be quite as visible if the superclass
    // belonged to another package
       
    if(getPackageName(sourceClass).equals(getPackageName(clazz))) {
      Field[] fields = clazz.getDeclaredFields();
      
      for(int i = 0; i < fields.length; i++) {
        // Static fields are kept too; the generated getter reads them through the instance.
        if(!Modifier.isPrivate(fields[i].getModifiers())) {
          // The first field seen under a name wins. Declared fields come before interfaces, and
          // interfaces before the superclass, so a subclass field hides an inherited one of the
          // same name.
          if(!table.containsKey(fields[i].getName())) {
            table.put(fields[i].getName(), fields[i]);
  
            // Primitive fields need no import, but an array such as int[] is not primitive, so it
            // reaches getImportString and is imported as its wrapper.
            if(!fields[i].getType().isPrimitive()) {
              imports.put(getImportString(fields[i].getType()), new Object());
            }
          }
        }
      }
  
      // Interface fields are considered static and final by default
      Class[] classes = clazz.getInterfaces();
      for(int i = 0; i < classes.length; i++) {
        generateFields(table, classes[i]);
      }
      
      if(clazz.getSuperclass() != null) {
        generateFields(table, clazz.getSuperclass());
      }      
    }
  }
}
