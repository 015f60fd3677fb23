/* Stand-in for the office's UNO API (com.sun.star.util.URL): the struct this program uses. */
package com.sun.star.util;

public class URL {
    public String Complete = "";

    public String Main = "";

    public String Protocol = "";

    public String User = "";

    public String Password = "";

    public String Server = "";

    public short Port;

    public String Path = "";

    public String Name = "";

    public String Arguments = "";

    public String Mark = "";

    public URL() {
    }

    public URL(String Complete, String Main, String Protocol, String User, String Password,
            String Server, short Port, String Path, String Name, String Arguments, String Mark) {
        this.Complete = Complete;
        this.Main = Main;
        this.Protocol = Protocol;
        this.User = User;
        this.Password = Password;
        this.Server = Server;
        this.Port = Port;
        this.Path = Path;
        this.Name = Name;
        this.Arguments = Arguments;
        this.Mark = Mark;
    }
}
