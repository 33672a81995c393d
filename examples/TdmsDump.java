// Dumps a TDMS file: its properties, then each group, and each channel with its properties and values.
// After the build: java -Djava.library.path=target -cp target/classes examples/TdmsDump.java FILE
import tdms.TdmsChannel;
import tdms.TdmsGroup;
import tdms.TdmsParser;

public class TdmsDump {
  public static void main(String[] args) {
    // Exactly one argument, the file path, is accepted; otherwise the usage line is printed and
    // main returns without opening anything.
    if (args.length != 1) {
      System.out.println("usage: java -Djava.library.path=target -cp target/classes examples/TdmsDump.java FILE");
      return;
    }
    TdmsParser parser = new TdmsParser(args[0]);
    // A nonzero opening error ends the program with status 1 before read is ever called.
    if (parser.fileOpeningError() != 0) {
      System.err.println("cannot open " + args[0]);
      System.exit(1);
    }
    parser.read();
    System.out.print(parser.propertiesToString());
    for (long g = 0; g < parser.getGroupCount(); g++) {
      TdmsGroup group = parser.getGroup(g);
      System.out.println("group " + group.getName());
      for (long c = 0; c < group.getGroupSize(); c++) {
        TdmsChannel channel = group.getChannel(c);
        System.out.printf("  channel %s, unit '%s', data type 0x%x, %d values%n", channel.getName(),
            channel.getUnit(), channel.getDataType(), channel.getDataCount());
        // The multiline flag makes ^ match at every line start, so each property line gets four
        // spaces of indent under its channel.
        System.out.print(channel.propertiesToString().replaceAll("(?m)^", "    "));
        // Passing false gives each value as plain text, so timestamps print as dates rather than
        // as a day number.
        for (long i = 0; i < channel.getDataCount(); i++) System.out.println("    " + channel.readValue(i, false));
      }
    }
    // The native parser is released explicitly once every group and channel has been printed.
    parser.delete();
  }
}
