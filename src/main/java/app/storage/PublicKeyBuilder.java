/*
 * Produces one fixed key string by joining hard-coded fragments held in a binary tree of nested
 * static classes. Each inner keyPart concatenates its two children, left then right, and each leaf
 * returns a literal. The 32 leaves hold 12 or 13 characters each, giving 392 characters, a
 * multiple of four as a full Base64 string needs. No state is kept, so every call rebuilds the
 * same string, and concatenation order alone places each fragment. Character ranges below are
 * zero-based and inclusive.
 */
package app.storage;

public class PublicKeyBuilder {

    // Assembles the Base64-encoded public key from its nested parts.
    public static String buildKey() {
        // KeyPart1 supplies characters 0–195 and KeyPart32 supplies 196–391; swapping them gives a
        // different string.
        return KeyPart1.keyPart()
                + KeyPart32.keyPart();
    }

    /**
     * Characters 0–195: KeyPart2 (0–97) then KeyPart17 (98–195).
     */
    public static class KeyPart1 {
        public static String keyPart() {
            return KeyPart2.keyPart() +
                    KeyPart17.keyPart();
        }

        /**
         * Characters 0–97: KeyPart3 (0–48) then KeyPart10 (49–97).
         */
        public static class KeyPart2 {
            public static String keyPart() {
                return KeyPart3.keyPart()
                        + KeyPart10.keyPart();
            }

            /**
             * Characters 0–48: KeyPart4 (0–23) then KeyPart7 (24–48).
             */
            public static class KeyPart3 {

                public static String keyPart() {
                    return KeyPart4.keyPart() +
                            KeyPart7.keyPart();
                }

                /**
                 * Characters 0–23, two 12-character leaves joined.
                 */
                public static class KeyPart4 {

                    public static String keyPart() {
                        return KeyPart5.keyPart() +
                                KeyPart6.keyPart();
                    }

                    /**
                     * Leaf that starts the key, characters 0–11; every later offset depends on its
                     * 12-character length.
                     */
                    public static class KeyPart5 {

                        public static String keyPart() {
                            return "MIIBIjANBgkq";
                        }
                    }

                    /**
                     * Leaf for characters 12–23.
                     */
                    public static class KeyPart6 {

                        public static String keyPart() {
                            return "hkiG9w0BAQEF";
                        }
                    }
                }

                /**
                 * Characters 24–48, 25 long because its second leaf has 13 characters.
                 */
                public static class KeyPart7 {

                    public static String keyPart() {
                        return KeyPart8.keyPart() +
                                KeyPart9.keyPart();
                    }

                    /**
                     * Leaf for characters 24–35.
                     */
                    public static class KeyPart8 {

                        public static String keyPart() {
                            return "AAOCAQ8AMIIB";
                        }
                    }

                    /**
                     * Leaf of 13 characters, 36–48, closing the first 49-character group of four
                     * leaves.
                     */
                    public static class KeyPart9 {

                        public static String keyPart() {
                            return "CgKCAQEAzt4bT";
                        }
                    }
                }
            }

            /**
             * Characters 49–97: KeyPart11 (49–72) then KeyPart14 (73–97).
             */
            public static class KeyPart10 {

                public static String keyPart() {
                    return KeyPart11.keyPart() +
                            KeyPart14.keyPart();
                }

                /**
                 * Characters 49–72.
                 */
                public static class KeyPart11 {

                    public static String keyPart() {
                        return KeyPart12.keyPart() +
                                KeyPart13.keyPart();
                    }

                    /**
                     * Leaf for characters 49–60.
                     */
                    public static class KeyPart12 {

                        public static String keyPart() {
                            return "GV0KlHC5TZM5";
                        }
                    }

                    /**
                     * Leaf for characters 61–72.
                     */
                    public static class KeyPart13 {

                        public static String keyPart() {
                            return "mw3wNc/iSi2L";
                        }
                    }
                }

                /**
                 * Characters 73–97, ending in a 13-character leaf.
                 */
                public static class KeyPart14 {

                    public static String keyPart() {
                        return KeyPart15.keyPart() +
                                KeyPart16.keyPart();
                    }

                    /**
                     * Leaf for characters 73–84.
                     */
                    public static class KeyPart15 {

                        public static String keyPart() {
                            return "0wiiT3n9vTGW";
                        }
                    }

                    /**
                     * Leaf for characters 85–97, which ends KeyPart2's 98-character half.
                     */
                    public static class KeyPart16 {

                        public static String keyPart() {
                            return "jZybCG74hAp1j";
                        }
                    }
                }
            }
        }

        /**
         * Characters 98–195: KeyPart18 (98–146) then KeyPart25 (147–195).
         */
        public static class KeyPart17 {
            public static String keyPart() {
                return KeyPart18.keyPart()
                        + KeyPart25.keyPart();
            }

            /**
             * Characters 98–146: KeyPart19 then KeyPart22.
             */
            public static class KeyPart18 {

                public static String keyPart() {
                    return KeyPart19.keyPart() +
                            KeyPart22.keyPart();
                }

                /**
                 * Characters 98–121.
                 */
                public static class KeyPart19 {

                    public static String keyPart() {
                        return KeyPart20.keyPart() +
                                KeyPart21.keyPart();
                    }

                    /**
                     * Leaf for characters 98–109.
                     */
                    public static class KeyPart20 {

                        public static String keyPart() {
                            return "YT50PAfyDpfp";
                        }
                    }

                    /**
                     * Leaf for characters 110–121.
                     */
                    public static class KeyPart21 {

                        public static String keyPart() {
                            return "idas0+7nFm5/";
                        }
                    }
                }

                /**
                 * Characters 122–146.
                 */
                public static class KeyPart22 {

                    public static String keyPart() {
                        return KeyPart23.keyPart() +
                                KeyPart24.keyPart();
                    }

                    /**
                     * Leaf for characters 122–133.
                     */
                    public static class KeyPart23 {

                        public static String keyPart() {
                            return "LWtzOK4ivxwz";
                        }
                    }

                    /**
                     * Leaf for characters 134–146.
                     */
                    public static class KeyPart24 {

                        public static String keyPart() {
                            return "tEH5nu6KhTNjG";
                        }
                    }
                }
            }

            /**
             * Characters 147–195: KeyPart26 then KeyPart29.
             */
            public static class KeyPart25 {

                public static String keyPart() {
                    return KeyPart26.keyPart() +
                            KeyPart29.keyPart();
                }

                /**
                 * Characters 147–170.
                 */
                public static class KeyPart26 {

                    public static String keyPart() {
                        return KeyPart27.keyPart() +
                                KeyPart28.keyPart();
                    }

                    /**
                     * Leaf for characters 147–158.
                     */
                    public static class KeyPart27 {

                        public static String keyPart() {
                            return "+EalClkVOvUB";
                        }
                    }

                    /**
                     * Leaf for characters 159–170.
                     */
                    public static class KeyPart28 {

                        public static String keyPart() {
                            return "beM8yb8TJaqP";
                        }
                    }
                }

                /**
                 * Characters 171–195.
                 */
                public static class KeyPart29 {

                    public static String keyPart() {
                        return KeyPart30.keyPart() +
                                KeyPart31.keyPart();
                    }

                    /**
                     * Leaf for characters 171–182.
                     */
                    public static class KeyPart30 {

                        public static String keyPart() {
                            return "Hh7Piz7GcmDO";
                        }
                    }

                    /**
                     * Leaf for characters 183–195, the last of KeyPart1's 196 characters.
                     */
                    public static class KeyPart31 {

                        public static String keyPart() {
                            return "JPU5x4REx+qBx";
                        }
                    }
                }
            }
        }
    }

    /**
     * Second half of the key, characters 196–391. It is built as KeyPart33 (196–293) then
     * KeyPart48 (294–391), with the same two-children-per-node shape as KeyPart1.
     */
    public static class KeyPart32 {

        public static String keyPart() {
            return KeyPart33.keyPart() + KeyPart48.keyPart();
        }

        /**
         * Characters 196–293: KeyPart34 (196–244) then KeyPart41 (245–293).
         */
        public static class KeyPart33 {
            public static String keyPart() {
                return KeyPart34.keyPart()
                        + KeyPart41.keyPart();
            }

            /**
             * Characters 196–244: KeyPart35 then KeyPart38.
             */
            public static class KeyPart34 {

                public static String keyPart() {
                    return KeyPart35.keyPart() +
                            KeyPart38.keyPart();
                }

                /**
                 * Characters 196–219.
                 */
                public static class KeyPart35 {

                    public static String keyPart() {
                        return KeyPart36.keyPart() +
                                KeyPart37.keyPart();
                    }

                    /**
                     * Leaf for characters 196–207.
                     */
                    public static class KeyPart36 {

                        public static String keyPart() {
                            return "XJgc0UG7vXXe";
                        }
                    }

                    /**
                     * Leaf for characters 208–219.
                     */
                    public static class KeyPart37 {

                        public static String keyPart() {
                            return "ZVdiihQr9uKV";
                        }
                    }
                }

                /**
                 * Characters 220–244.
                 */
                public static class KeyPart38 {

                    public static String keyPart() {
                        return KeyPart39.keyPart() +
                                KeyPart40.keyPart();
                    }

                    /**
                     * Leaf for characters 220–231.
                     */
                    public static class KeyPart39 {

                        public static String keyPart() {
                            return "5+GhBobYq0uX";
                        }
                    }

                    /**
                     * Leaf for characters 232–244.
                     */
                    public static class KeyPart40 {

                        public static String keyPart() {
                            return "CJRmeXhkqxAv2";
                        }
                    }
                }
            }

            /**
             * Characters 245–293: KeyPart42 then KeyPart45.
             */
            public static class KeyPart41 {

                public static String keyPart() {
                    return KeyPart42.keyPart() +
                            KeyPart45.keyPart();
                }

                /**
                 * Characters 245–268.
                 */
                public static class KeyPart42 {

                    public static String keyPart() {
                        return KeyPart43.keyPart() +
                                KeyPart44.keyPart();
                    }

                    /**
                     * Leaf for characters 245–256.
                     */
                    public static class KeyPart43 {

                        public static String keyPart() {
                            return "le1rf77b//NL";
                        }
                    }

                    /**
                     * Leaf for characters 257–268.
                     */
                    public static class KeyPart44 {

                        public static String keyPart() {
                            return "F88mGu2gd5Wg";
                        }
                    }
                }

                /**
                 * Characters 269–293.
                 */
                public static class KeyPart45 {

                    public static String keyPart() {
                        return KeyPart46.keyPart() +
                                KeyPart47.keyPart();
                    }

                    /**
                     * Leaf for characters 269–280.
                     */
                    public static class KeyPart46 {

                        public static String keyPart() {
                            return "oRB7GI3DhL9K";
                        }
                    }

                    /**
                     * Leaf for characters 281–293.
                     */
                    public static class KeyPart47 {

                        public static String keyPart() {
                            return "AkzvEEJsITTk3";
                        }
                    }
                }
            }
        }

        /**
         * Characters 294–391: KeyPart49 (294–342) then KeyPart56 (343–391).
         */
        public static class KeyPart48 {
            public static String keyPart() {
                return KeyPart49.keyPart()
                        + KeyPart56.keyPart();
            }

            /**
             * Characters 294–342: KeyPart50 then KeyPart53.
             */
            public static class KeyPart49 {

                public static String keyPart() {
                    return KeyPart50.keyPart() +
                            KeyPart53.keyPart();
                }

                /**
                 * Characters 294–317.
                 */
                public static class KeyPart50 {

                    public static String keyPart() {
                        return KeyPart51.keyPart() +
                                KeyPart52.keyPart();
                    }

                    /**
                     * Leaf for characters 294–305.
                     */
                    public static class KeyPart51 {

                        public static String keyPart() {
                            return "MNuyHQUCtuFk";
                        }
                    }

                    /**
                     * Leaf for characters 306–317.
                     */
                    public static class KeyPart52 {

                        public static String keyPart() {
                            return "GTGWXcUnWMYk";
                        }
                    }
                }

                /**
                 * Characters 318–342.
                 */
                public static class KeyPart53 {

                    public static String keyPart() {
                        return KeyPart54.keyPart() +
                                KeyPart55.keyPart();
                    }

                    /**
                     * Leaf for characters 318–329.
                     */
                    public static class KeyPart54 {

                        public static String keyPart() {
                            return "s9SJPTs5VirA";
                        }
                    }

                    /**
                     * Leaf for characters 330–342.
                     */
                    public static class KeyPart55 {

                        public static String keyPart() {
                            return "Kirb2+TZSVxOL";
                        }
                    }
                }
            }

            /**
             * Characters 343–391: KeyPart57 then KeyPart60.
             */
            public static class KeyPart56 {

                public static String keyPart() {
                    return KeyPart57.keyPart() +
                            KeyPart60.keyPart();
                }

                /**
                 * Characters 343–366.
                 */
                public static class KeyPart57 {

                    public static String keyPart() {
                        return KeyPart58.keyPart() +
                                KeyPart59.keyPart();
                    }

                    /**
                     * Leaf for characters 343–354.
                     */
                    public static class KeyPart58 {

                        public static String keyPart() {
                            return "UojieFoUu+w6";
                        }
                    }

                    /**
                     * Leaf for characters 355–366.
                     */
                    public static class KeyPart59 {

                        public static String keyPart() {
                            return "5UdpBqBsxxaV";
                        }
                    }
                }

                /**
                 * Characters 367–391.
                 */
                public static class KeyPart60 {

                    public static String keyPart() {
                        return KeyPart61.keyPart() +
                                KeyPart62.keyPart();
                    }

                    /**
                     * Leaf for characters 367–378.
                     */
                    public static class KeyPart61 {

                        public static String keyPart() {
                            return "3JdOfsxJAuEq";
                        }
                    }

                    /**
                     * Leaf that ends the key, characters 379–391; its 13 characters bring the
                     * total to 392.
                     */
                    public static class KeyPart62 {

                        public static String keyPart() {
                            return "JS/Wt6QIDAQAB";
                        }
                    }
                }
            }
        }
    }
}
