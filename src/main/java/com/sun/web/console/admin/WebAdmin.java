package com.sun.web.console.admin;

/**
 * The web console's admin command: WebAdmin SUBCOMMAND [OPTION...]. It runs the subcommand on
 * the console configuration folder named by the system property "console.conf" and exits with
 * the subcommand's status.
 */
public class WebAdmin {

    public static void main(String[] args) {
        String conf = System.getProperty("console.conf", "/etc/webconsole");
        WebAdminSubcommand[] cmds = {
            new WebAdminAddSubcommand(conf), new WebAdminRemoveSubcommand(conf),
            new WebAdminListSubcommand(conf), new WebAdminPasswordSubcommand(conf),
            new WebAdminReloadSubcommand(conf), new WebAdminUndeploySubcommand(conf)};
        String[] names = {
            WebAdminAddSubcommand.SUBCMD_NAME, WebAdminRemoveSubcommand.SUBCMD_NAME,
            WebAdminListSubcommand.SUBCMD_NAME, WebAdminPasswordSubcommand.SUBCMD_NAME,
            WebAdminReloadSubcommand.SUBCMD_NAME, WebAdminUndeploySubcommand.SUBCMD_NAME};

        int stat = WebAdminSubcommand.ERR_FAILURE;
        for (int i = 0; i < names.length; i++) {
            if (args.length > 0 && args[0].equals(names[i])) {
                String[] subargs = {args[0]};
                if (args.length > 1) {
                    String[] opts = new String[args.length - 1];
                    System.arraycopy(args, 1, opts, 0, opts.length);
                    subargs = new String[] {args[0],
                        String.join(WebAdminSubcommand.ARG_SEPARATOR, opts)};
                }
                try {
                    stat = cmds[i].execute(subargs);
                } catch (WebAdminException ex) {
                    System.err.println(ex.getMessage());
                }
                System.exit(stat);
            }
        }

        System.err.println((args.length == 0) ? new WebAdminException("cli_err_00").getMessage()
            : new WebAdminException("cli_err_01", args[0]).getMessage());
        for (int i = 0; i < cmds.length; i++) {
            System.err.println("    " + cmds[i].getDescription());
        }
        System.exit(stat);
    }
}
